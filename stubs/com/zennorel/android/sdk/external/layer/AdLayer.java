// Stand-in for the external banner layer behind LayerPublisher: a loaded placeholder ad goes into the layout given to show().
package com.zennorel.android.sdk.external.layer;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zennorel.android.sdk.external.publish.enumbean.LayerShowType;
import com.zennorel.android.sdk.external.publish.listener.AdEventListener;

import stub.ads.PlaceholderLayer;

public final class AdLayer extends PlaceholderLayer {
	private FrameLayout layout;

	public AdLayer(Activity activity, String unitId, boolean isForTesting) {
		super(activity, unitId);
	}

	public void setListener(AdEventListener listener) {
	}

	public void show(FrameLayout layout, LayerShowType type) {
		this.layout = layout;
		attach();
	}

	public void destroy() {
		removeView();
	}

	@Override
	protected void attach() {
		if (layout != null && view != null && view.getParent() == null) {
			layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}
}
