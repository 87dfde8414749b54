// Stand-in for the external pop layer behind LayerController: load() puts a placeholder ad over the activity.
package com.zennorel.android.sdk.external.layer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennorel.android.sdk.external.publish.listener.AdCallback;

import stub.ads.PlaceholderLayer;

public final class LayerImpl extends PlaceholderLayer {
	private boolean visible = true;

	public LayerImpl(Activity activity, String unitId, boolean isForTesting) {
		super(activity, unitId);
	}

	public void setCallback(AdCallback callback) {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void release() {
		removeView();
	}

	@Override
	protected void attach() {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
