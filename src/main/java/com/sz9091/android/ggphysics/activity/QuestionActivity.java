/*
 * Shows the questions of one type in a ViewPager with one QuestionFragment2 per question; when the
 * type is 100 they are also filtered by a group title. getListData loads up to 200 questions in
 * one Bmob query, sorted by creation time, and builds the pages after the reply arrives. The
 * previous and next buttons, the jump grid dialog and the pager's scroll listener all read and
 * write curSelPostion, which holds the index of the current question. The show-answer button flips
 * a single activity-wide flag, tells the current fragment to show or hide its explanation, and
 * updates the button icon.
 */
package com.sz9091.android.ggphysics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.zennorel.android.sdk.publish.Scloth;
import com.sz9091.android.ggphysics.BaseActivity;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.adapter.MyFragmentAdapter;
import com.sz9091.android.ggphysics.fragment.QuestionFragment2;
import com.sz9091.android.ggphysics.model.PhysicsQuestion;
import com.sz9091.android.ggphysics.util.AdCommonUtil;
import com.sz9091.android.ggphysics.util.IntentUtil;
import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseActivity implements View.OnClickListener {


    ViewPager viewPagerQuestion;

    MyFragmentAdapter adapter;
    PhysicsQuestion detailExamModel;

    /**
     * Kept aligned by index with fragments: fragment i is built from question i.
     */
    List<PhysicsQuestion> questionList = new ArrayList<PhysicsQuestion>();
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Index of the question on screen; it is set while swiping, by the bottom buttons and by the
     * grid dialog.
     */
    int curSelPostion = 0;

    View lyBottomTool;
    View lyPre;
    View lyNext;

    ImageView lyShowAnswer;
    ImageView lyFav;

    TextView tvTotalNum;//点击显示选择dialog

    /**
     * Public read of the flag that the show-answer button toggles.
     */
    public boolean isShowExplan() {
        return isShowExplan;
    }

    /**
     * One flag for the whole activity, not one per question; a toggle reaches only the fragment on
     * screen at that moment.
     */
    boolean isShowExplan = false;


    int currentPage = 1;

    Scloth scloth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);


        initViews();
        getListData();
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_question, menu);

        // The menu item is kept so the grid dialog can be opened from the action bar; it is hidden
        // when the intent's tag is TAG_DETAILDATA.
        action_view = menu.findItem(R.id.action_view);
        if (tag == TAG_DETAILDATA) {
            action_view.setVisible(false);
        }

        return true;
    }

    MenuItem action_view;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.onBackPressed();
        } else if (id == R.id.action_view) {
            showGridDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Compared with the "tag" intent extra in onCreateOptionsMenu.
     */
    public static final int TAG_DETAILDATA = 1010;
    public static final String TAG = "tag";
    public static final String TYPE = "TYPE";
    public static final String TITLE = "TITLE";
    public static final String MORETYPES = "MORETYPES";
    String title;
    String moretypes;
    int tag;
    int type;

    private void initViews() {
        // Every extra is read before the action bar title is set, because the title comes from
        // TITLE and the query in getListData needs TYPE and TITLE.
        moretypes = IntentUtil.getIntentStringByKey(getIntent(), MORETYPES);

        tag = IntentUtil.getIntentIntByKey(getIntent(), TAG);
        type = IntentUtil.getIntentIntByKey(getIntent(), TYPE);
        title = IntentUtil.getIntentStringByKey(getIntent(), TITLE);
        detailExamModel = (PhysicsQuestion) IntentUtil.getIntentObjectByKey(getIntent(), "data");

        getSupportActionBar().setTitle(title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lyBottomTool = findViewById(R.id.lyBottomTool);
        lyPre = findViewById(R.id.lyPre);
        lyNext = findViewById(R.id.lyNext);
        lyShowAnswer = findViewById(R.id.lyShowAnswer);
        lyFav = findViewById(R.id.lyFav);
        tvTotalNum = findViewById(R.id.tvTotalNum);
        tvEmptyTip = findViewById(R.id.tvEmptyTip);
        viewPagerQuestion = findViewById(R.id.viewPagerQuestion);
        lyPre.setOnClickListener(this);
        lyNext.setOnClickListener(this);
        lyShowAnswer.setOnClickListener(this);
        lyFav.setOnClickListener(this);

        viewPagerQuestion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the page at the left edge while a swipe is in progress,
                // so curSelPostion and the "n/total" label follow the swipe as it happens.
                curSelPostion = position;

                // With no questions loaded, the label is left as it is rather than showing a count
                // of 0.
                if (questionList.size() > 0)
                    tvTotalNum.setText(String.valueOf(position + 1) + "/" + String.valueOf(questionList.size()));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvTotalNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showGridDialog();
            }
        });

        RelativeLayout adcontainer = findViewById(R.id.adcontainer);

        scloth = AdCommonUtil.addAd(this, adcontainer);
    }

    /**
     * The largest number of questions one request returns; because currentPage starts at 1, the
     * first request skips 0 rows.
     */
    private static final int MAX_PAGE_COUT = 200;
    TextView tvEmptyTip;

    private void getListData() {

        // The progress dialog is closed in both onSuccess and onError.
        showProgressDialog("正在加载...");

        BmobQuery<PhysicsQuestion> query = new BmobQuery<PhysicsQuestion>();

        query.addWhereEqualTo("type", type);
        // Type 100 also needs groupTitle to equal the title from the intent, which narrows the
        // result to one group.
        if (type == 100) {
            query.addWhereEqualTo("groupTitle", title);
        }
        // Ascending creation time keeps the question numbers the same on every load.
        query.order("createdAt");
        // Page 1 skips 0 rows; a second page would skip 200.
        query.setSkip((currentPage - 1) * MAX_PAGE_COUT);
        query.setLimit(MAX_PAGE_COUT);


        query.findObjects(this, new FindListener<PhysicsQuestion>() {
            @Override
            public void onSuccess(List<PhysicsQuestion> object) {

                closeProgressDialog();
                if (currentPage == 1) {
                    questionList.clear();
                }

                if (object.size() == 0) {
                }
                questionList.addAll(object);


                currentPage++;

                // After a load the counter starts at "1/n" to match the first page of the pager.
                if (questionList.size() > 0)
                    tvTotalNum.setText(String.valueOf(1) + "/" + String.valueOf(questionList.size()));

                // A fragment is built for every entry in questionList and given its index i, then
                // a new adapter replaces the old one on the pager.
                for (int i = 0; i < questionList.size(); i++) {
                    fragments.add(QuestionFragment2.newInstance(questionList.get(i), type, i));
                }

                adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
                viewPagerQuestion.setAdapter(adapter);
            }

            @Override
            public void onError(int code, String msg) {
                closeProgressDialog();
                // Failures only close the dialog and write a log line; the pager stays empty.
                LogUtil.e("jife", "＝＝＝＝＝code＝＝" + code + "=msg==" + msg);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.lyPre:// 上一个

                // Stops at the first question; setCurrentItem is called even when the index did
                // not change.
                if (curSelPostion > 0) {
                    curSelPostion -= 1;
                }

                viewPagerQuestion.setCurrentItem(curSelPostion);
                break;
            case R.id.lyShowAnswer:// 显示解析

                // Without the size check, get(curSelPostion) would throw before any question has
                // loaded.
                if (fragments.size() > 0) {
                    Fragment fragment = fragments.get(curSelPostion);
                    QuestionFragment2 questionFragment = null;
                    if (fragment != null) {
                        if (fragment instanceof QuestionFragment2) {
                            questionFragment = (QuestionFragment2) fragment;
                        }
                    }
                    // The flag is flipped first and the fragment follows it; judgeExplanIcon then
                    // sets the button icon from the new flag.
                    if (isShowExplan) {
                        isShowExplan = false;

                        if (questionFragment != null) {
                            questionFragment.hideExplan();
                        }
                    } else {
                        isShowExplan = true;
                        if (questionFragment != null) {
                            questionFragment.showExplan();
                        }
                    }
                    judgeExplanIcon();
                }
                break;
            case R.id.lyNext:// 下一个
                next();

                break;
        }
    }

    public void next() {
        // Stops at the last index; with 10 questions, pressing next on index 9 leaves it at 9.
        if (curSelPostion < questionList.size() - 1) {
            curSelPostion += 1;
        }

        viewPagerQuestion.setCurrentItem(curSelPostion);
    }


    public void judgeFavIcon(PhysicsQuestion question) {

    }

    /**
     * The pressed icon tab_icon1_p marks that explanations are shown; tab_icon1 marks that they
     * are hidden.
     */
    public void judgeExplanIcon() {
        if (isShowExplan) {
            lyShowAnswer.setImageResource(R.drawable.tab_icon1_p);

        } else {
            lyShowAnswer.setImageResource(R.drawable.tab_icon1);
        }
    }

    private void showGridDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);

        View view = LayoutInflater.from(QuestionActivity.this).inflate(R.layout.activity_select_num_dialog, null);

        List<String> stringArrayList = new ArrayList<String>();
        GridView gvSelectNums = view.findViewById(R.id.gvSelectNums);
        // The labels run from 1 to the number of questions, so 3 questions give "1", "2" and "3";
        // grid position p stands for question index p.
        for (int i = 0; i < questionList.size(); i++) {
            stringArrayList.add(String.valueOf(i + 1));
        }
        SelectGridAdapter adapter = new SelectGridAdapter(this, stringArrayList);

        gvSelectNums.setAdapter(adapter);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        gvSelectNums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The label is updated here directly, not only through onPageScrolled, so it is
                // correct as soon as the dialog is dismissed.
                curSelPostion = position;
                tvTotalNum.setText(String.valueOf(curSelPostion + 1) + "/" + String.valueOf(questionList.size()));
                viewPagerQuestion.setCurrentItem(curSelPostion);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Grid adapter for the jump dialog; each cell shows one label string from the list it was
     * given.
     */
    class SelectGridAdapter extends BaseAdapter {
        List<String> stringArrayList = new ArrayList<String>();
        Context context;

        public SelectGridAdapter(Context context, List<String> stringArrayList) {
            this.context = context;
            this.stringArrayList = stringArrayList;
        }

        @Override
        public int getCount() {
            return stringArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell is inflated only when there is no recycled view; a recycled view brings
            // its ViewHolder in the tag, which saves repeating findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_select_num_dialog_griditem, null);
                viewHolder = new ViewHolder();
                viewHolder.tvItem = convertView.findViewById(R.id.tvItem);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvItem.setText(stringArrayList.get(position));


            return convertView;
        }

        class ViewHolder {
            TextView tvItem;
        }
    }


}
