/*
 * Launch screen that reads the stored ad flag: when it is set, AdCommonUtil shows a splash ad;
 * otherwise the app goes straight to MainActivity.
 */
package com.sz9091.android.ggphysics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.config.GlobalConstant;
import com.sz9091.android.ggphysics.util.AdCommonUtil;
import com.sz9091.android.ggphysics.util.SharePreferenceUtil;

/**
 * 启动页：需要广告时展示开屏广告，否则直接进入主页
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // 开屏广告关闭或失败时由AdCommonUtil进入主页
        if (SharePreferenceUtil.getBooleanDataByKey(this, GlobalConstant.ISNEED_SHOW_ADD, false)) {
            AdCommonUtil.addSplashAd(this);
        } else {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing keeps the back key from returning to this screen; with no stored flag, the
            // default false takes this branch.
            finish();
        }
    }
}
