/*
 * Public base class for network splash adapters; it adds nothing to SplashLayer beyond a
 * constructor that passes the activity and provider through.
 */
package com.zennorel.android.sdk.publish.adapter;

import android.app.Activity;

import com.zennorel.android.sdk.adapter.SplashLayer;
import com.zennorel.android.sdk.beans.AwProviderBean;

/**
 * Base of a splash adapter for one ad network: it shows its ad in the container given to
 * onPrepareSplashLayer and reports through the layer* methods.
 */
public abstract class AwCustomerSplashAdapter extends SplashLayer {

    protected AwCustomerSplashAdapter(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }
}
