/*
 * WebView for a BannerLayer that always measures to the layer's layerWidth and layerHeight and
 * turns touches into clicks. It stores the down and up coordinates in the layer's downPoint and
 * upPoint arrays. On every ACTION_UP it calls the click listener with the layer's contentView.
 */
package com.zennorel.android.sdk.webview.layer;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

final class ClickableWebView extends WebView {
	
	private BannerLayer layer;
	private final OnClickListener clickListener;
	
	ClickableWebView(final BannerLayer layer, final Context context, final OnClickListener clickListener) {
		super(context);
		this.layer = layer;
		this.clickListener = clickListener;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(layer.layerWidth, layer.layerHeight);
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			this.layer.downPoint[0] = event.getX();
			this.layer.downPoint[1] = event.getY();
		}
		if(event.getAction() == MotionEvent.ACTION_UP){
			this.layer.upPoint[0] = event.getX();
			this.layer.upPoint[1] = event.getY();
			if(this.clickListener != null) {
				this.clickListener.onClick(layer.contentView);
			}
		}
		// Move events return false without calling super, so the WebView never sees them and does
		// not scroll.
		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
