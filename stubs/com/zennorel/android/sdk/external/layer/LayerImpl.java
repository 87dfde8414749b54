// Stand-in for the external pop layer behind LayerController: load() puts a placeholder ad over the activity.
package com.zennorel.android.sdk.external.layer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennorel.android.sdk.external.publish.listener.AdCallback;

import stub.ads.Placeholder;

public final class LayerImpl {
	private final Activity activity;
	private final String unitId;
	private View view;
	private boolean loading;
	private boolean visible = true;

	public LayerImpl(Activity activity, String unitId, boolean isForTesting) {
		this.activity = activity;
		this.unitId = unitId;
	}

	public void setCallback(AdCallback callback) {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void pause() {
	}

	public void resume() {
	}

	public void release() {
		if (view != null) {
			((ViewGroup) view.getParent()).removeView(view);
			view = null;
		}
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
				release();
				view = Placeholder.create(activity);
				view.setVisibility(visible ? View.VISIBLE : View.GONE);
				((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			}
		});
	}

	public boolean isLoading() {
		return loading;
	}
}
