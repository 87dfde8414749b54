/*
 * Shows a pull-to-refresh, paged list of exam groups, plus two tiles that open a category list
 * screen. Once inflated, initViews wires the tiles, the RecyclerView and the SwipeRefreshLayout,
 * then posts a first load of page 1. getListData asks the backend for grouped statistics on
 * questions of type 100 and appends one PhysicsExam per group to examList, the list the adapter
 * was built over. currentPage, isHasMoreData and the spinner's refreshing state are shared by the
 * refresh listener, the scroll listener and the query callbacks. The spinner also acts as the busy
 * flag that load-more checks.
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
import cn.bmob.v3.listener.FindStatisticsListener;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.MainCategoryListActivity;
import com.sz9091.android.ggphysics.adapter.MainSimAdapter;
import com.sz9091.android.ggphysics.config.GlobalConstant;
import com.sz9091.android.ggphysics.model.PhysicsExam;
import com.sz9091.android.ggphysics.model.PhysicsQuestion;
import com.sz9091.android.ggphysics.util.ToastUtil;
import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSimView extends RelativeLayout implements View.OnClickListener {
    View lyMethod,lyReady;
    SwipeRefreshLayout swipeRefreshSim;
    RecyclerView recycleViewSim;
    LinearLayoutManager linearLayoutManager;
    /**
     * Written by onScrolled and read when scrolling stops, so it stays 0 until the first scroll
     * event.
     */
    int lastVisibleItem;
    MainSimAdapter adapter;
    List<PhysicsExam> examList = new ArrayList<>();    /** 数据列表 */
    int currentPage = 1;    /** 加载的页码，从1开始 */
    Context context;    /** 上下文 */
    /**
     * Starts false, so load-more cannot fire until a load has returned at least one row.
     */
    boolean isHasMoreData;
    public MainSimView(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * Used when the view is inflated from XML, which is what triggers onFinishInflate.
     */
    public MainSimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views can only be found after inflation finishes; looking them up in a constructor
        // would find nothing.
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        lyMethod = findViewById(R.id.lyMethod);
        lyReady = findViewById(R.id.lyReady);

        lyMethod.setOnClickListener(this);
        lyReady.setOnClickListener(this);
        // Kept in a field so the scroll listener can ask it for visible positions.
        linearLayoutManager =new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        /** 设置适配器 */
        adapter=new MainSimAdapter(context,examList);
        /** 下拉刷新 */
        swipeRefreshSim= findViewById(R.id.swipeRefreshSim);
        /** recycleView */
        recycleViewSim= findViewById(R.id.recycleViewSim);
        /** 颜色设置 */
        swipeRefreshSim.setColorSchemeResources(R.color.primary);
        /** 刷新事件 */
        swipeRefreshSim.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                /** 重置页码 */
                currentPage = 1;

                // Resetting to page 1 makes onSuccess clear examList first, so a refresh replaces
                // the rows instead of appending.
                getListData();
            }
        });

        /** 设置recycleView属性！ */
        recycleViewSim.setHasFixedSize(true);
        recycleViewSim.setLayoutManager(linearLayoutManager);
        /** 设置默认的动画 */
        recycleViewSim.setItemAnimator(new DefaultItemAnimator());
        /** 设置适配器 */
        recycleViewSim.setAdapter(adapter);

        /** 第一次进入刷新 */
        swipeRefreshSim.post(new Runnable() {
            @Override
            public void run() {
                // Posting waits until the view is attached, so the spinner can actually show.
                // Setting it to refreshing also stops load-more from starting a second request
                // while this one runs.
                currentPage = 1;
                swipeRefreshSim.setRefreshing(true);

                getListData();
            }
        });

        /**
         * 滑动列表就会调用！
         * */
        recycleViewSim.addOnScrollListener(new RecyclerView.OnScrollListener() {


            /**
             * 滑动停止时调用！
             * @param recyclerView
             * @param newState
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops with the last adapter position visible. For
                // example, with 40 items that is position 39. An empty page turns isHasMoreData
                // off and stops further loads; none starts while one is pending (spinner shows).
                super.onScrollStateChanged(recyclerView, newState);

                /** 滑动停止时并且是最后一个item，那么加载更多！ */
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && isHasMoreData && !swipeRefreshSim.isRefreshing()) {
                    /** 开启刷新 */
                    swipeRefreshSim.setRefreshing(true);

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
                // With no children, findLastVisibleItemPosition gives -1, so -1 + 1 matches an
                // item count of 0; in that case only isHasMoreData keeps load-more from firing.
                super.onScrolled(recyclerView, dx, dy);
                /** 获取最后一个item的position */
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                /** 设置SwipeRefreshLayout能否刷新，仅在第一个item能见的时候才能刷新 */
                swipeRefreshSim.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
    }
    /**
     * 获取列表数据
     */
    private void getListData() {
        // Each returned row is one distinct groupTitle/tag/year combination, newest first. The
        // skip is (currentPage-1)*LIMIT; with a LIMIT of 10, page 3 skips 20 rows and fetches the
        // next 10.
        BmobQuery<PhysicsQuestion> query = new BmobQuery<>();
        query.addWhereEqualTo("type", 100);
        query.order("-createdAt");
        query.groupby(new String[]{"groupTitle","tag","year"});
        query.setSkip((currentPage-1)*GlobalConstant.LIMIT);
        query.setLimit(GlobalConstant.LIMIT);

        // findStatistics hands back the grouped rows as a JSONArray, not as PhysicsQuestion
        // objects.
        query.findStatistics(context,PhysicsQuestion.class,new FindStatisticsListener() {
            @Override
            public void onSuccess(Object object) {
                // The spinner stops before any parsing, which clears the busy flag for the next
                // load-more.
                swipeRefreshSim.setRefreshing(false);
                JSONArray jsonArray = (JSONArray) object;
                // A null result leaves the list, the page and isHasMoreData as they were.
                if (jsonArray != null) {
                    /** 如果是第一页不要加进来先！防止重复进来 */
                    if (currentPage == 1) {
                        examList.clear();
                    }

                    /** 得到JSONArray的长度 */
                    int len = jsonArray.length();

                    // Only an empty page ends paging. A short but non-empty page keeps the flag
                    // true, so one more request runs before the end is known.
                    if (len == 0){
                        isHasMoreData = false;

                    }else{
                        isHasMoreData = true;
                    }
                    /** 循环读取数据*/
                    try {
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            LogUtil.e("jife", "obj" + obj.toString());

                            // optString returns a value even when a key is absent, so a row with a
                            // missing field does not throw.
                            PhysicsExam item = new PhysicsExam();
                            item.setGroupTitle(obj.optString("groupTitle"));
                            item.setTag(obj.optString("tag"));
                            item.setYear(obj.optString("year"));

                            examList.add(item);
                        }

                        adapter.notifyDataSetChanged();


                        // The page only advances after every row has parsed; a JSONException
                        // leaves currentPage where it was.
                        currentPage++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // currentPage is unchanged, so the next pull or load-more asks for the same page
                // again.
                swipeRefreshSim.setRefreshing(false);
                ToastUtil.showMessage(context, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tile opens the same screen with its own category code and title; any other id is
        // ignored.
        switch (v.getId()){
            case R.id.lyMethod:
                gotoMainCategoryListActivity(100,"学习方法");
                break;
            case R.id.lyReady:
                gotoMainCategoryListActivity(101,"备考资料");

                break;
        }
    }



    /**
     * 跳转MainCategoryListActivity
     */
    private void gotoMainCategoryListActivity(int category,String title) {

        // The category code and display title travel as extras under these keys.
        Intent intent = new Intent(context,MainCategoryListActivity.class);
        intent.putExtra("category",category);
        intent.putExtra("CATEGORY_TITLE",title);
        context.startActivity(intent);
    }
}
