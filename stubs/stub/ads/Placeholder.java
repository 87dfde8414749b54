// Stand-in for the ad networks' answers and creatives: the plain placeholder every stand-in ad shows.
package stub.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorel.android.sdk.listener.LayerResultListener;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

public final class Placeholder {
	/** The network answers on a later pass of handler: the key, or no fill where it is null. */
	public static void answer(Handler handler, LayerResultListener listener, String key) {
		handler.post(() -> listener.onResult(key, key == null ? LayerErrorCode.ERROR_NO_FILL : null));
	}

	/** One solid box with the word 广告. */
	public static TextView create(Context context) {
		TextView view = new TextView(context);
		view.setText("广告");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xFF555555);
		view.setBackgroundColor(0xFFDDDDDD);
		return view;
	}

	/** The placeholder whose clicks run clicked. */
	public static TextView create(Context context, Runnable clicked) {
		TextView view = create(context);
		view.setOnClickListener(v -> clicked.run());
		return view;
	}

	/** The placeholder filling the banner container; shown runs once it is in the container. */
	public static TextView banner(Context context, Runnable clicked, Runnable shown) {
		TextView view = create(context, clicked);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A view posts its work until it is attached.
		view.post(shown);
		return view;
	}

	/** Shows the ad in a dialog over the activity; closed runs once the dialog is dismissed. */
	public static Dialog show(Activity activity, View ad, Runnable closed) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(d -> closed.run());
		dialog.show();
		return dialog;
	}
}
