/*
 * Shows a pull-to-refresh, paged list of writing content of type 104, plus two tiles that open a
 * category list screen. Once inflated, initViews wires the tiles, the RecyclerView and the
 * SwipeRefreshLayout, then posts a first load of page 1. getListData fetches PhysicsContent
 * objects directly and gives each one a random background image before appending it to
 * contentItemModelList, the list the adapter was built over. currentPage, isHasMoreData and the
 * spinner state are shared by the refresh and scroll listeners and the query callbacks.
 */
package com.sz9091.android.ggphysics.activity.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.MainCategoryListActivity;
import com.sz9091.android.ggphysics.adapter.MainCategoryAdapter;
import com.sz9091.android.ggphysics.config.GlobalConstant;
import com.sz9091.android.ggphysics.model.PhysicsContent;
import com.sz9091.android.ggphysics.util.ToastUtil;
import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 写作
 */
public class MainWriteView extends RelativeLayout implements View.OnClickListener{
    View lyGuide,lyBest;
    SwipeRefreshLayout swipeRefreshWrite;
    RecyclerView recycleViewWrite;
    LinearLayoutManager linearLayoutManager;
    /**
     * Updated by onScrolled and compared with the adapter's item count when scrolling stops.
     */
    int lastVisibleItem;
    MainCategoryAdapter adapter;
    List<PhysicsContent> contentItemModelList = new ArrayList<>();    /** 数据列表 */
    int currentPage = 1;    /** 加载的页码，从1开始 */
    Context context;    /** 上下文 */
    /**
     * False until a load returns rows, which blocks load-more before the first successful page.
     */
    boolean isHasMoreData;
    public MainWriteView(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * The XML inflation path; onFinishInflate runs afterwards and does the view setup.
     */
    public MainWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Setup has to wait until now, because child views cannot be found before inflation
        // completes.
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        lyGuide = findViewById(R.id.lyGuide);
        lyBest = findViewById(R.id.lyBest);


        lyGuide.setOnClickListener(this);
        lyBest.setOnClickListener(this);
        linearLayoutManager =new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        /** 设置适配器 */
        adapter=new MainCategoryAdapter(context,contentItemModelList);
        /** 下拉刷新 */
        swipeRefreshWrite= findViewById(R.id.swipeRefreshWrite);
        /** recycleView */
        recycleViewWrite= findViewById(R.id.recycleViewWrite);
        /** 颜色设置 */
        swipeRefreshWrite.setColorSchemeResources(R.color.primary);
        /** 刷新事件 */
        swipeRefreshWrite.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                /** 重置页码 */
                currentPage = 1;

                // Page 1 makes onSuccess clear the list, so a refresh replaces the rows rather
                // than duplicating them.
                getListData();
            }
        });

        /** 设置recycleView属性！ */
        recycleViewWrite.setHasFixedSize(true);
        recycleViewWrite.setLayoutManager(linearLayoutManager);
        /** 设置默认的动画 */
        recycleViewWrite.setItemAnimator(new DefaultItemAnimator());
        /** 设置适配器 */
        recycleViewWrite.setAdapter(adapter);

        /** 第一次进入刷新 */
        swipeRefreshWrite.post(new Runnable() {
            @Override
            public void run() {
                // Deferred with post so the view is attached before the spinner shows. The
                // refreshing state also stops a concurrent load-more.
                currentPage = 1;
                swipeRefreshWrite.setRefreshing(true);

                getListData();
            }
        });

        /**
         * 滑动列表就会调用！
         * */
        recycleViewWrite.addOnScrollListener(new RecyclerView.OnScrollListener() {


            /**
             * 滑动停止时调用！
             * @param recyclerView
             * @param newState
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling stops on the last item, the previous
                // page was non-empty and no load is pending (its spinner shows).
                super.onScrollStateChanged(recyclerView, newState);

                /** 滑动停止时并且是最后一个item，那么加载更多！ */
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && isHasMoreData && !swipeRefreshWrite.isRefreshing()) {
                    /** 开启刷新 */
                    swipeRefreshWrite.setRefreshing(true);

                    getListData();
                }
            }

            /**
             * 滑动一点点的时候就会调用
             * @param recyclerView
             * @param dx
             * @param dy
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // An empty list gives -1 here, which makes -1 + 1 equal a count of 0; only
                // isHasMoreData then prevents a load.
                super.onScrolled(recyclerView, dx, dy);
                /** 获取最后一个item的position */
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                /** 设置SwipeRefreshLayout能否刷新，仅在第一个item能见的时候才能刷新 */
                swipeRefreshWrite.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
    }
    /**
     * 获取列表数据
     */
    private void getListData() {
        // Newest first. The skip is (currentPage-1)*LIMIT; with a LIMIT of 10, page 2 skips 10 and
        // fetches up to 10 more.
        BmobQuery<PhysicsContent> query = new BmobQuery<>();
        query.addWhereEqualTo("type", 104);
        query.order("-createdAt");
        query.setSkip((currentPage-1)*GlobalConstant.LIMIT);
        query.setLimit(GlobalConstant.LIMIT);

        // findObjects returns typed PhysicsContent objects, so no JSON parsing is needed, unlike a
        // grouped statistics query.
        query.findObjects(context,new FindListener<PhysicsContent>() {

            @Override
            public void onSuccess(List<PhysicsContent> object) {
                // The spinner stops first, which lets load-more fire again.
                swipeRefreshWrite.setRefreshing(false);

                /** 如果是第一页不要加进来先！防止重复进来 */
                if (currentPage == 1) {
                    // Later pages append; only page 1 starts from an empty list.
                    contentItemModelList.clear();
                }

                // Only an empty page stops paging, so a final short page still leads to one more
                // request.
                if (object.size() == 0){
                    isHasMoreData = false;

                }else{
                    isHasMoreData = true;
                }

                for (PhysicsContent content : object) {
                    // Each item gets a background picked uniformly from imgBgs. A fresh Random on
                    // every pass means a refresh can assign different images to the same items.
                    content.setImgRes(GlobalConstant.imgBgs[new Random().nextInt(GlobalConstant.imgBgs.length)]);
                    contentItemModelList.add(content);
                }

                adapter.notifyDataSetChanged();


                // The page only advances on success.
                currentPage++;

            }

            @Override
            public void onError(int code, String msg) {
                // The spinner stops and the error is shown. currentPage is unchanged, so the next
                // trigger requests the same page.
                LogUtil.e("jife", "＝＝＝＝＝code＝＝" + code + "=msg==" + msg);
                swipeRefreshWrite.setRefreshing(false);
                ToastUtil.showMessage(context, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tile sends its own category code and title; clicks on other views do nothing.
        switch (v.getId()){
            case R.id.lyGuide:
                gotoMainCategoryListActivity(102,"写作指导");
                break;
            case R.id.lyBest:
                gotoMainCategoryListActivity(103,"满分作文");

                break;
        }
    }



    /**
     * 跳转MainCategoryListActivity
     */
    private void gotoMainCategoryListActivity(int category,String title) {

        // The category code and title go to the activity as extras under these keys.
        Intent intent = new Intent(context,MainCategoryListActivity.class);
        intent.putExtra("category",category);
        intent.putExtra("CATEGORY_TITLE",title);
        context.startActivity(intent);
    }
}
