/*
 * Full-screen image browser that pages through URLs passed in the launching intent, one
 * PhotoFragment per URL. onCreate must run initViews before getIntnetData, because the latter
 * writes to the pager and title view it looks up. setListener runs last. The title shows a 1-based
 * "current/total" counter that is kept in step with page changes. A tap on any image goes through
 * onClickBack to onBackPressed, which finishes with a custom exit animation.
 */
package com.sz9091.android.ggphysics.activity.photoview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.adapter.MyFragmentAdapter;
import com.sz9091.android.ggphysics.util.IntentUtil;

import java.util.ArrayList;

/**
 * 功能描述：图片浏览Activity
 * 
 */
public class PhotoViewActivity extends FragmentActivity {
    /**
     * Intent extra keys that a caller uses to pass the URL list and the index of the page to open
     * first.
     */
    public static final String IMAGELIST_KEY = "IMAGELIST_KEY";
    public static final String DEFAULT_POSITION = "DEFAULT_POSITION";
    ArrayList<String> imageList = new ArrayList<String>();
    /**
     * One fragment per URL, in the same order as imageList, so a pager position indexes both
     * lists.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Indicator dots toggled by setCurDot; the enabled dot marks the current page.
     */
    ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    ViewPager pager;
    TextView tvTitle;
    int default_position;
    int totalCount;
    /**
     * Index of the currently enabled dot; it starts at 0.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview);

        initViews();
        getIntnetData();
        setListener();
    }

    private void initViews() {

        tvTitle = findViewById(R.id.tvTitle);
        pager = findViewById(R.id.pager);
        pager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

    }

    /**
     * 功能描述：获取页面跳转数据.
     * 
     */
    private void getIntnetData() {
        
        imageList = IntentUtil.getIntentStringArrayList(getIntent(), IMAGELIST_KEY);
        // Counted once at launch and reused in every title update.
        totalCount = imageList.size();
        default_position = IntentUtil.getIntentIntByKey(getIntent(), DEFAULT_POSITION);
        setFragmentData(imageList);

        // Runs after setFragmentData has set the adapter, so the pager already has pages to move
        // to.
        pager.setCurrentItem(default_position);
        // Converts the 0-based index to 1-based, e.g. default_position 2 with 5 images shows
        // "3/5".
        tvTitle.setText((default_position + 1) + "/" + totalCount);
        setCurDot(default_position);


    }

    private void setListener() {

        // Each selected page updates the dot and the counter, e.g. position 0 of 5 gives "1/5".
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setCurDot(position);
                tvTitle.setText((position+1)+"/"+totalCount);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void setCurDot(int positon) {
        // Ignores indices outside the image list and repeats of the current index, e.g. position 5
        // in a list of 5 returns here.
        if (positon < 0 || positon > imageList.size() - 1 || currentIndex == positon) {
            return;
        }
        // no indicator dots to switch
        if (positon >= imageViews.size() || currentIndex >= imageViews.size()) {
            return;
        }
        // Enables the new dot before disabling the old one, then records the new index so the next
        // call disables the right dot.
        imageViews.get(positon).setEnabled(true);
        imageViews.get(currentIndex).setEnabled(false);
        currentIndex = positon;
    }
    

    private void setFragmentData(ArrayList<String> imageUrls) {

        for (String imageUrl : imageUrls) {

            // The URL constructor puts each URL into the fragment's arguments, so a page
            // re-created by the fragment manager still knows its image.
            fragments.add(new PhotoFragment(imageUrl));
        }
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);

        pager.setAdapter(adapter);
    }

    public void onBackPressed() {
        // overridePendingTransition is called right after finish so that the given exit animations
        // replace the default transition.
        finish();
        overridePendingTransition(R.anim.roll, R.anim.scale_smallout);

    }

    /**
     * 功能描述：. 单击屏幕进行返回
     * 
     */
    public void onClickBack() {

        // Reached from PhotoFragment's tap listener, so a tap closes the viewer exactly as the
        // back key does.
        onBackPressed();


    }



}
