/*
 * Shared base for the app's screens: each instance is registered with AppManager for its lifetime
 * and keeps one reusable progress dialog. getLastVersion asks a Bmob table for the newest
 * AppConfig row matching this app name and channel, and on a version mismatch offers to start
 * MyDownloadService. showStarAppDialog counts launches and asks once for a store rating. It shares
 * two preference flags with gotoStarApp, so the dialog appears only while ads are on and the user
 * has not yet gone to the store.
 */
package com.sz9091.android.ggphysics;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.sz9091.android.ggphysics.config.GlobalConstant;
import com.sz9091.android.ggphysics.model.AppConfig;
import com.sz9091.android.ggphysics.service.MyDownloadService;
import com.sz9091.android.ggphysics.util.CommonUtil;
import com.sz9091.android.ggphysics.util.IntentUtil;
import com.sz9091.android.ggphysics.util.SharePreferenceUtil;
import com.sz9091.android.ggphysics.util.SysUtil;
import com.sz9091.android.ggphysics.util.ToastUtil;
import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.util.List;

/**
 * Activity基类：加载框、版本检测、好评提示
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 启动到第几次时提示好评
     */
    private static final int STAR_APP_LAUNCH_COUNT = 5;

    /**
     * Created lazily on the first showProgressDialog and reused afterwards, so repeated calls only
     * change the message.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Paired with addActivity in onCreate, keeping AppManager's stack limited to activities
        // not yet destroyed.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 获取最新版本，版本号不同时提示下载
     */
    public void getLastVersion(final boolean showTip) {
        BmobQuery<AppConfig> query = new BmobQuery<AppConfig>();
        query.addWhereEqualTo("appname", getString(R.string.app_name));
        query.addWhereEqualTo("channel", CommonUtil.getChannel(this));
        // Descending by creation time with a limit of one, so only the newest matching row comes
        // back.
        query.order("-createdAt");
        query.setLimit(1);
        query.findObjects(this, new FindListener<AppConfig>() {
            @Override
            public void onSuccess(List<AppConfig> object) {
                // The check time is saved on every successful reply, whether or not an update is
                // found.
                SharePreferenceUtil.saveLongDataToSharePreference(BaseActivity.this, GlobalConstant.LAST_GET_APPVER_TIME, System.currentTimeMillis());
                // Compared by string equality only: installed "1.2" against a row's "1.3" prompts,
                // and so does any other difference. An empty result shows the up-to-date toast
                // only when showTip is set.
                if (object != null && object.size() > 0 && !SysUtil.getVerName(BaseActivity.this).equals(object.get(0).getVersion())) {
                    showDownloadDialog(object.get(0));
                } else if (showTip) {
                    ToastUtil.showMessage(BaseActivity.this, "当前已是最新版本");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Failures are only logged: no timestamp is saved and no toast is shown, even with
                // showTip.
                LogUtil.e("jife", "==getLastVersion==onError=" + msg);
            }
        });
    }

    private void showDownloadDialog(final AppConfig appConfig) {
        new AlertDialog.Builder(this).setTitle("发现新版本")
                .setMessage("检测到新版本" + appConfig.getVersion() + "，是否下载更新？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(BaseActivity.this, MyDownloadService.class);
                        // The service receives the row's package address and the app name under
                        // its two extra keys.
                        intent.putExtra(MyDownloadService.DOWNLOAD_APKURL, appConfig.getApkUrl());
                        intent.putExtra(MyDownloadService.DOWNLOAD_APKNAME, getString(R.string.app_name));
                        startService(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * 记录启动次数，广告模式下到达指定次数时提示好评
     */
    public void showStarAppDialog() {
        // Counts every call as one launch: the stored count, starting at 0, becomes 1 on the first
        // call and 5 on the fifth.
        long count = SharePreferenceUtil.getLongDataByKey(this, GlobalConstant.APP_LAUCHER_COUNT, 0L) + 1;
        SharePreferenceUtil.saveLongDataToSharePreference(this, GlobalConstant.APP_LAUCHER_COUNT, count);
        boolean isNeedShowAdd = SharePreferenceUtil.getBooleanDataByKey(this, GlobalConstant.ISNEED_SHOW_ADD, false);
        boolean isGotoStarApp = SharePreferenceUtil.getBooleanDataByKey(this, GlobalConstant.ISGOTO_STARAPP, false);
        // Equality rather than at-least, so the dialog can appear only on the call that brings the
        // count to exactly 5; later launches never show it again.
        if (isNeedShowAdd && !isGotoStarApp && count == STAR_APP_LAUNCH_COUNT) {
            new AlertDialog.Builder(this).setTitle("给个好评")
                    .setMessage("如果觉得本应用还不错，就去市场给个好评吧！")
                    .setPositiveButton("去好评", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoStarApp();
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .create().show();
        }
    }

    /**
     * 去市场给好评
     */
    public void gotoStarApp() {
        // Setting the flag before leaving keeps showStarAppDialog from ever asking again.
        SharePreferenceUtil.saveBooleanDataToSharePreference(this, GlobalConstant.ISGOTO_STARAPP, true);
        IntentUtil.gotoMarketAppDetail(this, getPackageName());
    }
}
