/*
 * Shows a pull-to-refresh list of PhysicsContent fetched from Bmob, filtered by the type and tag
 * given to the constructor, and loads further pages as the user scrolls. initViews wires the list
 * and refresh views, then posts an initial page-1 load. Pulling to refresh resets to page 1, and
 * scrolling to the last row while idle requests the next page. getListData fetches one page of
 * LIMIT rows. Its callback clears the list on page 1, appends items with a random background and
 * advances currentPage. The adapter holds the same list, so notifyDataSetChanged shows the
 * changes.
 */
package com.sz9091.android.ggphysics.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.adapter.MainCategoryAdapter;
import com.sz9091.android.ggphysics.config.GlobalConstant;
import com.sz9091.android.ggphysics.model.PhysicsContent;
import com.sz9091.android.ggphysics.util.ToastUtil;
import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Silences the lint check on the non-default constructor. type and tag are plain fields rather
 * than arguments, so an instance built through the empty constructor has type 0 and a null tag.
 */
@SuppressLint("ValidFragment")
public class CategoryFragment extends Fragment {

    Context context;
    RecyclerView recyclerViewCategory;//类别1 列表
    MainCategoryAdapter adapter;
    /**
     * Shared by reference with the adapter and changed in place by getListData's callback.
     */
    List<PhysicsContent> contentItemModelList = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshCategory;
    LinearLayoutManager linearLayoutManager;
    /**
     * Refreshed in onScrolled and compared with the adapter's item count when scrolling stops.
     */
    int lastVisibleItem;
    /**
     * False until the first success, then set by whether the latest page had any rows.
     */
    boolean isHasMoreData;
    /**
     * 1-based number of the next page to request.
     */
    int currentPage = 1;
    int type;
    String tag;


    public CategoryFragment() {
    }


    public CategoryFragment(int type, String tag) {
        this.type = type;
        this.tag = tag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initViews(View view) {

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter gets the list itself, not a copy, so later changes need only a notify call.
        adapter = new MainCategoryAdapter(context, contentItemModelList);
        swipeRefreshCategory = view.findViewById(R.id.swipeRefreshCategory);
        recyclerViewCategory = view.findViewById(R.id.recyclerViewCategory);
        swipeRefreshCategory.setColorSchemeResources(R.color.primary);
        swipeRefreshCategory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the callback clear the old items before adding the new
                // ones.
                currentPage = 1;
                getListData();
            }
        });

        recyclerViewCategory.setHasFixedSize(true);
        recyclerViewCategory.setLayoutManager(linearLayoutManager);
        recyclerViewCategory.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCategory.setAdapter(adapter);
        recyclerViewCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load the next page only once scrolling stops with the last row shown, the
                // previous page was not empty and no load is pending (its spinner shows).
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && isHasMoreData && !swipeRefreshCategory.isRefreshing()) {
                    swipeRefreshCategory.setRefreshing(true);
                    getListData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while the first row is fully visible, so
                // scrolling up from mid-list does not start a refresh.
                swipeRefreshCategory.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        // Posted to the view's queue so the spinner and first load start after the current layout
        // work.
        swipeRefreshCategory.post(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                swipeRefreshCategory.setRefreshing(true);
                getListData();
            }
        });

    }

    private void getListData() {
        LogUtil.e("jife", "===category fragment  getlistdata===");

        BmobQuery<PhysicsContent> query = new BmobQuery<>();
        // Matches type exactly and requires the tag field to contain this fragment's tag.
        query.addWhereEqualTo("type", type);
        query.addWhereContains("tag", tag);
        // Example: currentPage 2 skips 20 rows and asks for the next 20.
        query.setSkip((currentPage - 1) * GlobalConstant.LIMIT);
        query.setLimit(GlobalConstant.LIMIT);
        query.findObjects(context, new FindListener<PhysicsContent>() {
            @Override
            public void onSuccess(List<PhysicsContent> object) {
                // An empty page blocks further scroll loads until a later load returns rows.
                if (object.size() == 0) {
                    isHasMoreData = false;
                } else {
                    isHasMoreData = true;
                }
                // Page 1 means a first load or a refresh, so existing items are dropped before
                // appending.
                if (currentPage == 1) {
                    contentItemModelList.clear();
                }
                for (PhysicsContent item : object) {
                    // The background is chosen again each time an item is reloaded, so it can
                    // change between refreshes.
                    item.setImgRes(GlobalConstant.imgBgs[new Random().nextInt(GlobalConstant.imgBgs.length)]);
                    contentItemModelList.add(item);
                }
                swipeRefreshCategory.setRefreshing(false);
                adapter.notifyDataSetChanged();
                // Advances even after an empty page; isHasMoreData then blocks scroll loads, and a
                // refresh resets the page to 1.
                currentPage++;
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.e("jife", "===category fragment  getlistdata===" + code + msg);
                // currentPage is left unchanged, so the next trigger asks for the same page again.
                swipeRefreshCategory.setRefreshing(false);
                ToastUtil.showMessage(context, msg);
            }
        });

    }


}
