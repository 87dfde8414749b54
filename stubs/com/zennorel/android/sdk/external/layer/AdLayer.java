// Stand-in for the external banner layer behind LayerPublisher: a loaded placeholder ad goes into the layout given to show().
package com.zennorel.android.sdk.external.layer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennorel.android.sdk.external.publish.enumbean.LayerShowType;
import com.zennorel.android.sdk.external.publish.listener.AdEventListener;

import stub.ads.Placeholder;

public final class AdLayer {
	private final Activity activity;
	private final String unitId;
	private FrameLayout layout;
	private View view;
	private boolean loading;

	public AdLayer(Activity activity, String unitId, boolean isForTesting) {
		this.activity = activity;
		this.unitId = unitId;
	}

	public void setListener(AdEventListener listener) {
	}

	public void show(FrameLayout layout, LayerShowType type) {
		this.layout = layout;
		attach();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view = null;
	}

	/** The ad arrives on a later pass of the main looper; an empty unit id gets none. */
	public void load() {
		loading = true;
		activity.getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				loading = false;
				if (unitId == null || unitId.isEmpty() || activity.isFinishing()) {
					return;
				}
				destroy();
				view = Placeholder.create(activity);
				attach();
			}
		});
	}

	public boolean isLoading() {
		return loading;
	}

	private void attach() {
		if (layout != null && view != null && view.getParent() == null) {
			layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}
}
