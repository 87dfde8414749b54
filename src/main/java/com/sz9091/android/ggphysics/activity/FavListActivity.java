/*
 * Lists the user's saved favourites in a RecyclerView one page at a time, with pull-to-refresh and
 * load-more on scroll. Fresh loads reset curPage to 1, and every load runs while the refresh
 * spinner shows. getListData reads that page from FavModelDao on a worker thread, and handler
 * turns the rows into PhysicsContent items on the main thread, appends them to the list the
 * adapter shares and advances curPage. The spinner's refreshing state is the busy flag the scroll
 * listener checks, and isHasMoreData stops paging once a page comes back empty. The ad object gets
 * this activity's resume, pause and destroy calls.
 */
package com.sz9091.android.ggphysics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorel.android.sdk.publish.Scloth;
import com.sz9091.android.ggphysics.BaseActivity;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.adapter.MainCategoryAdapter;
import com.sz9091.android.ggphysics.config.GlobalConstant;
import com.sz9091.android.ggphysics.db.FavModelDao;
import com.sz9091.android.ggphysics.model.FavModel;
import com.sz9091.android.ggphysics.model.PhysicsContent;
import com.sz9091.android.ggphysics.util.AdCommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 收藏列表
 */
public class FavListActivity extends BaseActivity {
    /**
     * Backing list handed to the adapter; handler clears or appends to it and then calls
     * notifyDataSetChanged, so it must be changed only on the main thread.
     */
    List<PhysicsContent> contentItemModelList = new ArrayList<>();
    MainCategoryAdapter adapter;
    Context context;

    FavModelDao favModelDao;

    SwipeRefreshLayout swipeRefreshFav;
    RecyclerView recyclerViewFav;
    LinearLayoutManager linearLayoutManager;
    /**
     * Adapter position of the last row on screen, updated in onScrolled and read in
     * onScrollStateChanged to tell whether the list end is visible.
     */
    int lastVisibleItem;
    TextView tvEmptyTip;
    /**
     * Ad object returned by AdCommonUtil.addAd; the lifecycle methods check it for null before
     * forwarding calls to it.
     */
    Scloth scloth;

    /**
     * Page number the next getListData call requests; it starts at 1 and grows by one after each
     * handled message.
     */
    int curPage = 1;
    /**
     * Stays false until a page arrives; set true when the last page had rows and false when it had
     * none.
     */
    boolean isHasMoreData;//是否有更多数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_list);
        context = this;
        initViews();
        // Posting defers the first load until the view's queue runs it after onCreate returns, so
        // the spinner is set and the query started from the main thread.
        swipeRefreshFav.post(new Runnable() {
            @Override
            public void run() {
                curPage = 1;
                swipeRefreshFav.setRefreshing(true);
                getListData();
            }
        });
    }

    @Override
    protected void onResume() {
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
        getMenuInflater().inflate(R.menu.menu_main_category_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home arrow triggers both the normal back handling and finish().
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
        } else if (id == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));

        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        favModelDao = new FavModelDao(this);
        tvEmptyTip = findViewById(R.id.tvEmptyTip);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("我的收藏");
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new MainCategoryAdapter(context, contentItemModelList);
        swipeRefreshFav = findViewById(R.id.swipeRefreshFav);
        recyclerViewFav = findViewById(R.id.recyclerViewFav);
        swipeRefreshFav.setColorSchemeResources(R.color.primary);
        swipeRefreshFav.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting to page 1 makes handler clear the list before adding, so a
                        // refresh replaces rows instead of appending duplicates.
                        curPage = 1;
                        getListData();
                    }
                }
        );

        recyclerViewFav.setHasFixedSize(true);
        recyclerViewFav.setLayoutManager(linearLayoutManager);
        recyclerViewFav.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFav.setAdapter(adapter);
        recyclerViewFav.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The next page loads only when scrolling has stopped, the last row is on screen,
                // the previous page returned rows and no load is pending (its spinner shows).
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount() && isHasMoreData
                        && !swipeRefreshFav.isRefreshing()) {
                    swipeRefreshFav.setRefreshing(true);
                    getListData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while the first row is fully visible, so a
                // downward drag in mid-list scrolls instead of refreshing.
                swipeRefreshFav.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);


            }
        });

        RelativeLayout adcontainer = findViewById(R.id.adcontainer);

        scloth = AdCommonUtil.addAd(FavListActivity.this, adcontainer);
    }

    private void getListData() {
        // The DAO read runs off the main thread; curPage is read when the thread runs, and the
        // result reaches the UI only through handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = handler.obtainMessage();
                msg.obj = favModelDao.getAllFavModels(curPage);
                handler.sendMessage(msg);
            }
        }.start();


    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The spinner is hidden first on every message, which also lets the scroll listener
            // start the next load.
            swipeRefreshFav.setRefreshing(false);

            if (msg.obj != null) {
                if (curPage == 1) {
                    contentItemModelList.clear();
                }
                List<FavModel> result = (List<FavModel>) msg.obj;
                // An empty page stops load-more; e.g. with 12 favourites and pages of 10, page 2
                // gives 2 rows (more allowed), page 3 gives 0 and paging stops.
                if (result.size() == 0) {
                    isHasMoreData = false;
                } else {
                    isHasMoreData = true;
                }
                for (FavModel favModel : result) {
                    PhysicsContent content = new PhysicsContent();
                    // Each item gets a random background from GlobalConstant.imgBgs, so images can
                    // change every time the list reloads.
                    content.setImgRes(GlobalConstant.imgBgs[new Random().nextInt(GlobalConstant.imgBgs.length)]);
                    content.setTitle(favModel.getTitle());
                    content.setDesc(favModel.getDesc());
                    content.setContent(favModel.getContent());
                    // The favourite's id is stored as the item's objectId, which is what the
                    // adapter receives.
                    content.setObjectId(favModel.getFavId());
                    contentItemModelList.add(content);
                }
                if (contentItemModelList.size() == 0) {
                    tvEmptyTip.setVisibility(View.VISIBLE);
                } else {
                    tvEmptyTip.setVisibility(View.GONE);
                }

            }
            // curPage advances even when msg.obj is null; e.g. after page 1 is handled it is 2, so
            // the next load-more asks for page 2.
            curPage++;
            adapter.notifyDataSetChanged();
        }
    };


}
