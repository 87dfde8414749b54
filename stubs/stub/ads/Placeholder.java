// Stand-in for the ad networks' creatives: the plain placeholder every stand-in ad shows.
package stub.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public final class Placeholder {
	/** One solid box with the word 广告. */
	public static TextView create(Context context) {
		TextView view = new TextView(context);
		view.setText("广告");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xFF555555);
		view.setBackgroundColor(0xFFDDDDDD);
		return view;
	}
}
