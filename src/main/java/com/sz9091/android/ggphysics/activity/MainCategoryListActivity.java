/*
 * Shows a paged list of PhysicsContent rows whose "type" equals the category read from the
 * launching intent. getListData asks the Bmob backend for one page at a time and fills the list
 * the adapter displays, then asks the adapter to redraw. Three paths start a load: the first load
 * posted from initViews, pull-to-refresh, and a scroll that stops at the last row. The first two
 * reset currentPage to 1, so the list is replaced; the scroll path appends the next page. The
 * refresh spinner also works as the "load in progress" flag the scroll path checks.
 */
package com.sz9091.android.ggphysics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.zennorel.android.sdk.publish.Scloth;
import com.sz9091.android.ggphysics.BaseActivity;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.adapter.MainCategoryAdapter;
import com.sz9091.android.ggphysics.config.GlobalConstant;
import com.sz9091.android.ggphysics.model.PhysicsContent;
import com.sz9091.android.ggphysics.util.AdCommonUtil;
import com.sz9091.android.ggphysics.util.IntentUtil;
import com.sz9091.android.ggphysics.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainCategoryListActivity extends BaseActivity {


    public static final String CATEGORY_TITLE = "CATEGORY_TITLE";
    public static final String CATEGORY = "category";
    /**
     * Filled in initViews from the intent; categoryTitle becomes the action bar title and category
     * the "type" filter of every query.
     */
    String categoryTitle = "";
    int category;
    Context context;
    SwipeRefreshLayout swipeRefreshCategory;
    RecyclerView recyclerViewCategory;
    LinearLayoutManager linearLayoutManager;
    MainCategoryAdapter adapter;

    /**
     * Given to the adapter in initViews; getListData clears or appends to this same list and then
     * calls notifyDataSetChanged.
     */
    List<PhysicsContent> contentItemModelList = new ArrayList<PhysicsContent>();
    /**
     * One-based number of the next page to fetch; it rises only after a successful load.
     */
    int currentPage = 1;
    /**
     * False until a load succeeds, and false again after a page comes back empty, which stops
     * further loads from scrolling.
     */
    boolean isHasMoreData;
    int lastVisibleItem;
    Scloth scloth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_category_list);

        context = this;

        initViews();
    }

    @Override
    protected void onResume() {

        // The null check covers the case where scloth was never assigned; the same guard appears
        // in onPause and onDestroy.
        if (scloth != null) {
            scloth.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {

        if (scloth != null) {
            scloth.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        if (scloth != null) {
            scloth.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_category_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow in the action bar leaves the screen as the back key would.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
        } else if (id == R.id.action_search) {

            startActivity(new Intent(this, SearchActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {

        categoryTitle = IntentUtil.getIntentStringByKey(getIntent(), CATEGORY_TITLE);
        category = IntentUtil.getIntentIntByKey(getIntent(), CATEGORY);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(categoryTitle);

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new MainCategoryAdapter(context, contentItemModelList);
        swipeRefreshCategory = findViewById(R.id.swipeRefreshCategory);
        recyclerViewCategory = findViewById(R.id.recyclerViewCategory);
        swipeRefreshCategory.setColorSchemeResources(R.color.primary);
        swipeRefreshCategory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onSuccess clear the old rows before adding the new
                // ones.
                currentPage = 1;
                getListData();
            }

        });

        recyclerViewCategory.setHasFixedSize(true);
        recyclerViewCategory.setLayoutManager(linearLayoutManager);
        recyclerViewCategory.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCategory.setAdapter(adapter);

        // Posting defers the first load until the current setup has finished, and turns the
        // spinner on so the scroll path will not start a second load meanwhile.
        swipeRefreshCategory.post(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                swipeRefreshCategory.setRefreshing(true);
                getListData();
            }
        });

        recyclerViewCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page only when scrolling has stopped, the last item is on screen,
                // the previous page was not empty and no load is pending (its spinner shows).
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && isHasMoreData && !swipeRefreshCategory.isRefreshing()) {

                    // The spinner goes on before the request, so another idle event that arrives
                    // before the reply sees isRefreshing() and does nothing.
                    swipeRefreshCategory.setRefreshing(true);
                    getListData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while the first row is fully visible, so
                // dragging down inside the list scrolls it instead of reloading.
                swipeRefreshCategory.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        RelativeLayout adcontainer = findViewById(R.id.adcontainer);

        scloth = AdCommonUtil.addAd(this, adcontainer);
    }

    private void getListData() {

        BmobQuery<PhysicsContent> query = new BmobQuery<PhysicsContent>();

        query.addWhereEqualTo("type", category);
        if (category != 1) {// category 1 keeps the default order
            query.order("-createdAt");

        }
        // Skips the rows of the earlier pages; with a LIMIT of 10, page 3 skips 20 rows and
        // fetches rows 21 to 30.
        query.setSkip((currentPage - 1) * GlobalConstant.LIMIT);
        query.setLimit(GlobalConstant.LIMIT);


        query.findObjects(context, new FindListener<PhysicsContent>() {
            @Override
            public void onSuccess(List<PhysicsContent> object) {


                // An empty page ends scroll loading; pull-to-refresh still works because it resets
                // the page and does not check this flag.
                if (object.size() == 0) {
                    isHasMoreData = false;
                } else {
                    isHasMoreData = true;
                }

                if (currentPage == 1) {
                    contentItemModelList.clear();
                }

                for (PhysicsContent item : object) {

                    // Each row gets a background picked at random from GlobalConstant.imgBgs, so
                    // the same row can look different after a reload.
                    item.setImgRes(GlobalConstant.imgBgs[new Random().nextInt(GlobalConstant.imgBgs.length)]);

                    contentItemModelList.add(item);

                }

                swipeRefreshCategory.setRefreshing(false);
                adapter.notifyDataSetChanged();
                // Incremented only after success; after an error the page stays the same and the
                // next load asks for it again.
                currentPage++;
            }

            @Override
            public void onError(int code, String msg) {
                // Turning the spinner off on failure clears the in-progress flag, so a later
                // scroll or pull can retry.
                swipeRefreshCategory.setRefreshing(false);
                ToastUtil.showMessage(context, msg);
            }
        });
    }
}
