/*
 * Base for banner adapters. prepareSclothLayer stores the size and the handler that adapters post
 * view messages to, starts a fresh round, then calls init before onPrepareSclothLayer.
 */
package com.zennorel.android.sdk.layer;

import android.app.Activity;
import android.os.Handler;

import com.zennorel.android.sdk.adapter.BaseLayer;
import com.zennorel.android.sdk.banner.BannerControl;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;

/** What BannerControl drives of a banner adapter. */
public abstract class SclothLayer extends BaseLayer<BannerControl> {
    protected Handler handler;
    protected ViewSize sclothSize;

    protected SclothLayer(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }

    public final void prepareSclothLayer(ViewSize size, Handler handler, String trackerId, String appId,
            String slotId) {
        this.sclothSize = size;
        this.handler = handler;
        // Cleared before the subclass hooks run, so a view posted during onPrepareSclothLayer is
        // not treated as belonging to a finished round.
        roundFinished = false;
        init();
        onPrepareSclothLayer();
    }

    protected abstract void init();

    protected abstract void onPrepareSclothLayer();
}
