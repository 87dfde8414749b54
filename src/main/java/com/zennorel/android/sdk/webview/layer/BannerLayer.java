/*
 * Web banner adapter whose helpers, ClickableWebView and LayerWebViewClient, call back into its
 * package-private fields and methods. A fresh WebView goes into the container before loading, so
 * notifyLoaded only reports prepared. onPageReady fires exposure at most once per prepare.
 */
package com.zennorel.android.sdk.webview.layer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerSclothAdapter;
import com.zennorel.android.sdk.utils.AwesomeLayerSizeCalculater;

/**
 * The SDK's web banner: key 1 is the address of the provider's page, loaded into a WebView of the
 * banner's size. The page's load reports prepared or failed; a clicked link opens in the browser.
 */
public class BannerLayer extends AwCustomerSclothAdapter {
	int layerWidth;
	int layerHeight;
	/**
	 * Touch coordinates written outside this class; a click reports the up point.
	 */
	final float[] downPoint = new float[2];
	final float[] upPoint = new float[2];
	View contentView;
	boolean hasError;
	boolean pageLoaded;
	private boolean exposed;

	protected BannerLayer(Activity activity, AwProviderBean provider) {
		super(activity, provider);
	}

	@Override
	protected final void callOnActivityDestroy() {
		if (contentView != null) {
			((WebView) contentView).destroy();
			// Nulled so that a second destroy call skips the WebView.
			contentView = null;
		}
	}

	@Override
	protected void init() {
		int[] size = AwesomeLayerSizeCalculater.calculateLayerSize(getActivity(), sclothSize);
		layerWidth = size[0];
		layerHeight = size[1];
	}

	@Override
	protected void onPrepareSclothLayer() {
		// Reset on every prepare, so a reused adapter can be exposed again for its new page.
		hasError = false;
		pageLoaded = false;
		exposed = false;
		WebView webView = new ClickableWebView(this, getContext(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layerClicked(upPoint[0], upPoint[1]);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new LayerWebViewClient(this));
		contentView = webView;
		sendChangeViewBeforePrepared(webView);
		webView.loadUrl(getProvider().getK(1));
	}

	/** The page loads in the banner container, where it was put on the prepare. */
	final void notifyLoaded(boolean loaded) {
		if (loaded) {
			// Passes false because the view was added on prepare, so no second MSG_ADD_VIEW is
			// posted; a failed load reports nothing here.
			layerPrepared(contentView, false);
		}
	}

	/** Exposure once the loaded page is on screen (a view runs posted work once attached). */
	final void onPageReady() {
		if (!exposed && contentView != null) {
			// Set before posting, so a second call while the first post is still queued posts
			// nothing.
			exposed = true;
			contentView.post(new Runnable() {
				@Override
				public void run() {
					layerExposure();
				}
			});
		}
	}

	final void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets startActivity work even when getContext() is not an Activity; a URL that
		// no app can open throws ActivityNotFoundException, which is not caught here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
