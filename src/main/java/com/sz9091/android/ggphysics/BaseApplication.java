/*
 * Application entry that keeps a static reference to itself and initialises the image loader once
 * per process. It also offers a helper for shared display options.
 */
package com.sz9091.android.ggphysics;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sz9091.android.ggphysics.util.CommonUtil;

/**
 * 应用入口：保存实例并初始化图片加载器
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        // ImageLoader must be initialised before any screen displays images through it; the
        // default configuration is used.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 渠道号
     */
    public String getChannel() {
        return CommonUtil.getChannel(this);
    }

    public static DisplayImageOptions getDefaultDisplayOptions() {
        // Builds a new options object on each call, caching in memory and on disk and decoding as
        // RGB_565, which uses two bytes per pixel with no alpha.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
