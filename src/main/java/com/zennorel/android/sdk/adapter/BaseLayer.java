/*
 * Base for an ad network adapter. Subclasses report preparation, failure, exposure, clicks and
 * closing through the protected layer methods, which forward to the bound AdapterCallback. Reports
 * are dropped while no callback is bound and once roundFinished is set, either by onRoundFinished
 * or by the activity being destroyed. Subclasses supply callOnActivityDestroy for their own
 * teardown.
 */
package com.zennorel.android.sdk.adapter;

import android.app.Activity;
import android.content.Context;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.listener.MAwActivityLifecycleListener;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

/**
 * What a control (C) drives of an ad network's adapter. Once its round is finished (the control
 * moved on) or it is destroyed, the adapter's reports no longer reach the control.
 */
public abstract class BaseLayer<C> implements MAwActivityLifecycleListener {
    protected final Activity activity;
    protected AwProviderBean provider;
    protected AdapterCallback callback;
    protected C control;
    /**
     * One-way flag: nothing in this class resets it, so a finished layer stays silent.
     */
    protected boolean roundFinished = false;

    protected BaseLayer(Activity activity, AwProviderBean provider) {
        this.activity = activity;
        this.provider = provider;
    }

    /** The provider entry this adapter serves now and where its reports go. */
    public final void bind(AwProviderBean provider, AdapterCallback callback) {
        // Replaces both the provider and the callback; until the first call, callback is null and
        // every report is dropped.
        this.provider = provider;
        this.callback = callback;
    }

    public final void setControl(C control) {
        this.control = control;
    }

    public final void onRoundFinished() {
        roundFinished = true;
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public final void onActivityDestroy() {
        // Set before subclass teardown, so reports fired during callOnActivityDestroy are dropped.
        roundFinished = true;
        callOnActivityDestroy();
    }

    protected final Context getContext() {
        return activity;
    }

    protected final Activity getActivity() {
        return activity;
    }

    protected final AwProviderBean getProvider() {
        return provider;
    }

    protected final void layerPrepared() {
        if (!roundFinished && callback != null) {
            callback.onLayerPrepared();
        }
    }

    /**
     * Unlike the other report methods, this one is public and not final, so subclasses may
     * override it and outside code may call it.
     */
    public void layerPreparedFailed(LayerErrorCode errorCode) {
        if (!roundFinished && callback != null) {
            callback.onLayerPreparedFailed(provider, errorCode);
        }
    }

    protected final void layerExposure() {
        if (!roundFinished && callback != null) {
            callback.onLayerExposure(provider);
        }
    }

    protected final void layerClicked() {
        if (!roundFinished && callback != null) {
            callback.onLayerClicked();
        }
    }

    protected final void layerClicked(float x, float y) {
        // The coordinates are not used; this reports the same click as layerClicked().
        layerClicked();
    }

    protected final void layerClosed() {
        if (!roundFinished && callback != null) {
            callback.onLayerClosed();
        }
    }

    protected abstract void callOnActivityDestroy();
}
