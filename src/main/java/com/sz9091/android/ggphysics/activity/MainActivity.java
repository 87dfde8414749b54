/*
 * Hosts the app's four main panels and a bottom tab bar, and decides at startup whether the
 * ad-related extras are turned on. onCreate either turns isNeedLoadAd on from a local release date
 * or asks the Bmob AppConfig table, whose answer is saved to the ISNEED_SHOW_ADD preference. It
 * also runs a version check when the stored check time is more than five day intervals old. The
 * flag then controls the options menu and the back-key exit dialog, which can offer a rating
 * button until the user taps it once.
 */
package com.sz9091.android.ggphysics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.sz9091.android.ggphysics.AppManager;
import com.sz9091.android.ggphysics.BaseActivity;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.main.MainFindView;
import com.sz9091.android.ggphysics.activity.main.MainHomeView;
import com.sz9091.android.ggphysics.activity.main.MainMoreView;
import com.sz9091.android.ggphysics.activity.main.MainSimView;
import com.sz9091.android.ggphysics.config.GlobalConstant;
import com.sz9091.android.ggphysics.model.AppConfig;
import com.sz9091.android.ggphysics.util.CommonUtil;
import com.sz9091.android.ggphysics.util.SharePreferenceUtil;
import com.sz9091.android.ggphysics.util.SysUtil;
import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.util.List;

/**
 * All four panels sit in one layout; onClick shows one and hides the other three rather than
 * swapping fragments.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    MainHomeView mainHomeView;
    MainFindView mainFindView;
    MainSimView mainSimView;
    MainMoreView mainMoreView;
    ImageView imgHome, imgFind, imgSim, imgMore;
    TextView tvHome, tvFind, tvSim, tvMore;
    View lyHome, lyFind, lySim, lyMore;
    /**
     * Set true in onCreate when the local date check passes, or later by the Bmob callback;
     * onCreateOptionsMenu and showExitDialog read whatever value it holds at the time they run.
     */
    boolean isNeedLoadAd = false;  //默认不需要开启广告


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        setListener();
        showStarAppDialog();
        // When the channel's date is past, the flag and preference are set right away and no
        // remote query is made; otherwise getAppConfig decides asynchronously.
        String lastPubDate = GlobalConstant.getLastPubDateByChannel(this);
        if (CommonUtil.isAfterTargetDate(lastPubDate)) {
            isNeedLoadAd = true;
            SharePreferenceUtil.saveBooleanDataToSharePreference(this, "ISNEED_SHOW_ADD", true);
            // Null check before calling into the More panel found by findViewById.
            if (mainMoreView != null) {
                mainMoreView.showAuthRecommond();
            }
        } else {
            getAppConfig();
        }
        //自动检测是否有最新版本
        long lastGetVerTime = SharePreferenceUtil.getLongDataByKey(this, "LAST_GET_APPVER_TIME", 0L);
        //是否已经超过5天进入app了
        if (System.currentTimeMillis() - lastGetVerTime > 5 * GlobalConstant.ONE_DAY_INTERVERL) {
            getLastVersion(false);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // When the flag is false both items are hidden; the next line hides the author-app item in
        // every case, so only the feedback item depends on the flag.
        if (!isNeedLoadAd) {
            menu.findItem(R.id.action_authorapp).setVisible(false);
            menu.findItem(R.id.action_feedback).setVisible(false);
        }
        menu.findItem(R.id.action_authorapp).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.action_feedback:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
                startActivity(intent);
                break;
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.action_logout:
                showExitDialog();
                break;
        }

        // Each handled case still falls through to the superclass result rather than returning
        // true itself.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run before setListener and before any tab click, since both use these fields without
     * null checks.
     */
    private void initViews() {
        mainHomeView = findViewById(R.id.mainHomeView);
        mainFindView = findViewById(R.id.mainFindView);
        mainSimView = findViewById(R.id.mainSimView);
        mainMoreView = findViewById(R.id.mainMoreView);

        imgHome = findViewById(R.id.imgHome);
        imgFind = findViewById(R.id.imgFind);
        imgSim = findViewById(R.id.imgSim);
        imgMore = findViewById(R.id.imgMore);
        tvHome = findViewById(R.id.tvHome);
        tvFind = findViewById(R.id.tvFind);
        tvSim = findViewById(R.id.tvSim);
        tvMore = findViewById(R.id.tvMore);
        lyHome = findViewById(R.id.lyHome);
        lyFind = findViewById(R.id.lyFind);
        lySim = findViewById(R.id.lySim);
        lyMore = findViewById(R.id.lyMore);

    }

    private void setListener() {
        lyHome.setOnClickListener(this);
        lyFind.setOnClickListener(this);
        lySim.setOnClickListener(this);
        lyMore.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every case applies one pattern: the chosen tab gets a white background, actionbarBg
        // text, its selected icon and a visible panel, while the other three get transparent
        // backgrounds, white text, normal icons and GONE; a new tab means editing all four cases.
        switch (v.getId()) {
            case R.id.lyHome:
                lyHome.setBackgroundColor(getResources().getColor(R.color.white));
                lyFind.setBackgroundColor(getResources().getColor(R.color.transparent));
                lySim.setBackgroundColor(getResources().getColor(R.color.transparent));
                lyMore.setBackgroundColor(getResources().getColor(R.color.transparent));
                mainHomeView.setVisibility(View.VISIBLE);
                mainFindView.setVisibility(View.GONE);
                mainSimView.setVisibility(View.GONE);
                mainMoreView.setVisibility(View.GONE);
                imgHome.setImageResource(R.drawable.ic_tab_home_sel);
                imgFind.setImageResource(R.drawable.ic_tab_find_nor);
                imgSim.setImageResource(R.drawable.ic_tab_exam_nor);
                imgMore.setImageResource(R.drawable.ic_tab_more_nor);
                tvHome.setTextColor(getResources().getColor(R.color.actionbarBg));
                tvFind.setTextColor(getResources().getColor(R.color.white));
                tvSim.setTextColor(getResources().getColor(R.color.white));
                tvMore.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.lyFind:
                lyHome.setBackgroundColor(getResources().getColor(R.color.transparent));
                lyFind.setBackgroundColor(getResources().getColor(R.color.white));
                lySim.setBackgroundColor(getResources().getColor(R.color.transparent));
                lyMore.setBackgroundColor(getResources().getColor(R.color.transparent));
                mainHomeView.setVisibility(View.GONE);
                mainFindView.setVisibility(View.VISIBLE);
                mainSimView.setVisibility(View.GONE);
                mainMoreView.setVisibility(View.GONE);
                imgHome.setImageResource(R.drawable.ic_tab_home_nor);
                imgFind.setImageResource(R.drawable.ic_tab_find_sel);
                imgSim.setImageResource(R.drawable.ic_tab_exam_nor);
                imgMore.setImageResource(R.drawable.ic_tab_more_nor);
                tvHome.setTextColor(getResources().getColor(R.color.white));
                tvFind.setTextColor(getResources().getColor(R.color.actionbarBg));
                tvSim.setTextColor(getResources().getColor(R.color.white));
                tvMore.setTextColor(getResources().getColor(R.color.white));

                break;
            case R.id.lySim:
                lyHome.setBackgroundColor(getResources().getColor(R.color.transparent));
                lyFind.setBackgroundColor(getResources().getColor(R.color.transparent));
                lySim.setBackgroundColor(getResources().getColor(R.color.white));
                lyMore.setBackgroundColor(getResources().getColor(R.color.transparent));
                mainHomeView.setVisibility(View.GONE);
                mainFindView.setVisibility(View.GONE);
                mainSimView.setVisibility(View.VISIBLE);
                mainMoreView.setVisibility(View.GONE);
                imgHome.setImageResource(R.drawable.ic_tab_home_nor);
                imgFind.setImageResource(R.drawable.ic_tab_find_nor);
                imgSim.setImageResource(R.drawable.ic_tab_exam_sel);
                imgMore.setImageResource(R.drawable.ic_tab_more_nor);
                tvHome.setTextColor(getResources().getColor(R.color.white));
                tvFind.setTextColor(getResources().getColor(R.color.white));
                tvSim.setTextColor(getResources().getColor(R.color.actionbarBg));
                tvMore.setTextColor(getResources().getColor(R.color.white));

                break;
            case R.id.lyMore:
                lyHome.setBackgroundColor(getResources().getColor(R.color.transparent));
                lyFind.setBackgroundColor(getResources().getColor(R.color.transparent));
                lySim.setBackgroundColor(getResources().getColor(R.color.transparent));
                lyMore.setBackgroundColor(getResources().getColor(R.color.white));
                mainHomeView.setVisibility(View.GONE);
                mainFindView.setVisibility(View.GONE);
                mainSimView.setVisibility(View.GONE);
                mainMoreView.setVisibility(View.VISIBLE);
                imgHome.setImageResource(R.drawable.ic_tab_home_nor);
                imgFind.setImageResource(R.drawable.ic_tab_find_nor);
                imgSim.setImageResource(R.drawable.ic_tab_exam_nor);
                imgMore.setImageResource(R.drawable.ic_tab_more_sel);
                tvHome.setTextColor(getResources().getColor(R.color.white));
                tvFind.setTextColor(getResources().getColor(R.color.white));
                tvSim.setTextColor(getResources().getColor(R.color.white));
                tvMore.setTextColor(getResources().getColor(R.color.actionbarBg));
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true) and opens the exit dialog instead of closing the
        // activity; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        } else {

            return super.onKeyDown(keyCode, event);
        }

        return true;
    }


    private void showExitDialog() {
        // Becomes true once the user taps the rating button and stays stored, so the button is
        // then never offered again.
        boolean isOnBackGotoStarApp = SharePreferenceUtil.getBooleanDataByKey(this, "ISONBACKGOTO_STARAPP", false);
        boolean isNeedShowThridBtn = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = "确定要退出本应用";
        // The longer message and the rating button appear only when the flag is on and the user
        // has not rated yet.
        if (isNeedLoadAd && !isOnBackGotoStarApp) { //用户点击给个好评之后就不再提示
            isNeedShowThridBtn = true;
            msg = "确定要退出本应用？如果觉得本应用还不错就去市场给个好评吧。";
        }
        builder.setTitle("系统提示").
                setMessage(msg).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming exits through AppManager rather than just finishing this
                        // activity.
                        AppManager.getAppManager().exitApp(MainActivity.this);
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // The cancel listener does nothing, so the button only dismisses the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        //是否需要显示好评按钮
        if (isNeedShowThridBtn) {
            builder.setNeutralButton("给个好评", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The preference is saved before gotoStarApp runs, so later exit dialogs drop
                    // the button.
                    SharePreferenceUtil.saveBooleanDataToSharePreference(MainActivity.this, "ISONBACKGOTO_STARAPP", true);
                    gotoStarApp();
                }
            });
        }
        builder.create().
                show();
    }


    /**
     * 获取应用配置
     */
    private void getAppConfig() {
        LogUtil.e("devlog", "===getAppConfig===");
        // The query matches version name, channel and app name together; a row must match all
        // three to be returned.
        BmobQuery<AppConfig> query = new BmobQuery<AppConfig>();
        query.addWhereEqualTo("version", SysUtil.getVerName(this));
        query.addWhereEqualTo("channel", CommonUtil.getChannel(this));
        query.addWhereEqualTo("appname", getString(R.string.app_name));
        query.findObjects(this, new FindListener<AppConfig>() {
            @Override
            public void onSuccess(List<AppConfig> object) {
                // Only the first matching row is used; a null or empty result leaves both the flag
                // and the stored preference unchanged, and any non-empty result saves the flag.
                if (object != null && object.size() > 0) {
                    AppConfig appConfig = object.get(0);
                    if (appConfig != null) {
                        Log.e("devlog", "==onSuccess=appConfig===" + appConfig.toString());
                        // A pubDate after the target date turns the flag on; otherwise it is
                        // turned off.
                        if (CommonUtil.isAfterTargetDate(appConfig.getPubDate())) {
                            isNeedLoadAd = true;
                        } else {
                            isNeedLoadAd = false;
                        }
                    } else { //查询不到数据默认为隐藏广告
                        isNeedLoadAd = false;
                    }
                    Log.e("devlog", "==onSuccess=isNeedLoadAd===" + isNeedLoadAd);
                    //保存是否需要广告数据
                    SharePreferenceUtil.saveBooleanDataToSharePreference(MainActivity.this, "ISNEED_SHOW_ADD", isNeedLoadAd);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors are only logged, so the flag keeps its false value from declaration, as
                // this query is made only when the local date check failed.
                LogUtil.e("devlog", "==getAppConfig==onError=" + msg);
            }

        });
    }


}
