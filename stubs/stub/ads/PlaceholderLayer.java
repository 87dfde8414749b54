// Stand-in for what the external layers share: a placeholder ad loaded for a unit id.
package stub.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class PlaceholderLayer {
	protected final Activity activity;
	private final String unitId;
	protected View view;
	private boolean loading;

	protected PlaceholderLayer(Activity activity, String unitId) {
		this.activity = activity;
		this.unitId = unitId;
	}

	public void pause() {
	}

	public void resume() {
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
				removeView();
				view = Placeholder.create(activity);
				attach();
			}
		});
	}

	public boolean isLoading() {
		return loading;
	}

	protected final void removeView() {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view = null;
	}

	/** Puts the new ad on screen. */
	protected abstract void attach();
}
