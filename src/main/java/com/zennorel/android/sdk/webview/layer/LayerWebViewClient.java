/*
 * Links WebView page events to a BannerLayer. onReceivedError sets the layer's hasError, after
 * which onPageFinished reports ERROR_NO_FILL instead of success. Without an error, the first
 * finished page calls notifyLoaded(true) and every finish calls onPageReady. All link navigations
 * go to the layer's openUrl instead of loading in the WebView.
 */
package com.zennorel.android.sdk.webview.layer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.AwLogger;

final class LayerWebViewClient extends WebViewClient {

	private BannerLayer layer;
	
	LayerWebViewClient(final BannerLayer layer) {
		this.layer = layer;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		if(!this.layer.hasError) {
			// pageLoaded limits notifyLoaded to the first finished page, even if the page finishes
			// again.
			if(!this.layer.pageLoaded) {
				this.layer.notifyLoaded(true);
			}
			this.layer.pageLoaded = true;
			this.layer.onPageReady();
		}
		else {
			this.layer.layerPreparedFailed(LayerErrorCode.ERROR_NO_FILL);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		this.layer.hasError = true;
		AwLogger.logError("AwWebBclothLayer", "banner page has error " + " " 
				+ errorCode + " description " + description, true);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		this.layer.openUrl(url);
		return true;
	}
	
}
