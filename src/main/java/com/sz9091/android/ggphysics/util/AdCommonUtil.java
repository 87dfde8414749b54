/*
 * Sets up the app's two ad placements through the SDK's Scloth and Splash classes. addAd builds a
 * Scloth bound to a container supplied by the caller and requests it only when the ISNEED_SHOW_ADD
 * preference is true. addSplashAd fills the rlSplash view of the calling activity and moves on to
 * MainActivity when the splash fails or closes. Both methods return the SDK object so the caller
 * keeps a reference to it; the listeners only log, except for the splash ones, which drive
 * navigation.
 */
package com.sz9091.android.ggphysics.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennorel.android.sdk.publish.Scloth;
import com.zennorel.android.sdk.publish.Splash;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;
import com.zennorel.android.sdk.publish.listener.IAwSclothListener;
import com.zennorel.android.sdk.publish.listener.IAwSplashListener;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.MainActivity;
import com.sz9091.android.ggphysics.util.log.LogUtil;

/**
 * 广告公共方法类
 */
public class AdCommonUtil {


    public static Scloth addAd(final Activity context, RelativeLayout mAdContainer) {
        // Defaults to false, so no request is made until something stores true under this key.
        boolean isNeedShowAdd = SharePreferenceUtil.getBooleanDataByKey(context, "ISNEED_SHOW_ADD", false);
        LogUtil.e("jife", "AdCommonUtil＝加载横幅");
        // The object is created and given the container before the flag and null checks, so it is
        // returned even when no request is made.
        final Scloth scloth = new Scloth(context, "YOUR_AD_APP_KEY", "YOUR_BANNER_AD_ID");
        scloth.setSclothContainer(mAdContainer, ViewSize.SCLOTH_SIZE_AUTO);

        Log.e("jife", "=AdCommonUtil===isNeedShowAdd===:" + isNeedShowAdd);
        if (!isNeedShowAdd) {
            LogUtil.e("jife", "return !isNeedShowAdd");
        } else {
            // A request is sent only when the flag is true and a container exists. Otherwise the
            // object is returned without having been requested.
            if (null == mAdContainer) {
                LogUtil.e("jife", "return null == mAdContainer");
            } else {
                scloth.setSclothEventListener(new IAwSclothListener() {
                    @Override
                    public void onSclothPrepared() {
                        LogUtil.e("jife", "AdCommonUtil＝onSclothPrepared:");
                    }

                    @Override
                    public void onSclothPreparedFailed(LayerErrorCode layerErrorCode) {
                        LogUtil.e("jife", "AdCommonUtil＝onSclothPreparedFailed:" + layerErrorCode.getCode() + layerErrorCode.getMsg());
                    }

                    @Override
                    public void onSclothExposure() {
                        LogUtil.e("jife", "AdCommonUtil＝onSclothExposure:");
                    }

                    @Override
                    public void onSclothClicked() {
                        LogUtil.e("jife", "AdCommonUtil＝onSclothClicked:");
                    }

                    @Override
                    public void onSclothClosed() {
                        LogUtil.e("jife", "AdCommonUtil＝onSclothClosed:");
                    }
                });


                scloth.requestAwScloth();
            }
        }
        return scloth;
    }

    //闪屏
    public static Splash addSplashAd(final Activity context) {
        // The calling activity's layout must contain rlSplash, because the container is looked up
        // here rather than passed in.
        ViewGroup splashContainer = context.findViewById(R.id.rlSplash);
        Splash splash = new Splash(context, "YOUR_AD_APP_KEY", "YOUR_SPLASH_AD_ID"); // Replace with your own keys
        splash.setSplashContainer(splashContainer);//传入开屏展示界面
        splash.requestAwSplash(); //请求资源
        LogUtil.d("jife", "===addSplashAd====");


        splash.setSplashEventListener(new IAwSplashListener() {
            @Override
            public void onSplashPrepared() {
                LogUtil.e("jife", "AdCommonUtil＝onSplashPrepared:");
            }

            @Override
            public void onSplashPreparedFailed(LayerErrorCode layerErrorCode) {
                LogUtil.e("jife", "AdCommonUtil＝layerErrorCode:" + layerErrorCode.getCode() + layerErrorCode.getMsg());
                // Failure and close both open MainActivity and finish the calling activity, so the
                // splash screen is left on either path. Exposure and click do not navigate.
                context.startActivity(new Intent(context, MainActivity.class));
                context.finish();
            }

            @Override
            public void onSplashExposure() {
                LogUtil.e("jife", "AdCommonUtil＝onSplashExposure:");
            }

            @Override
            public void onSplashClicked() {
                LogUtil.e("jife", "AdCommonUtil＝onSplashClicked:");
            }

            @Override
            public void onSplashClosed() {
                LogUtil.e("jife", "AdCommonUtil＝onSplashClosed:");
                context.startActivity(new Intent(context, MainActivity.class));
                context.finish();
            }
        });

        return splash;
    }
}
