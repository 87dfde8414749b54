/*
 * Taps the first row of the app list and checks that the activity fires an ACTION_VIEW intent for
 * that app's market page.
 */
package com.sz9091.android.ggphysics.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sz9091.android.ggphysics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApprecomondActivityTest {
    @Test
    public void tappedAppOpensItsMarketPage() {
        ApprecomondActivity activity = Robolectric.buildActivity(ApprecomondActivity.class).setup().get();
        ListView lvApps = (ListView) activity.findViewById(R.id.lvApps);
        // Calls the list's item-click listener with a freshly built view for row 0 (position 0, id
        // 0), as a tap would. No layout pass is needed first.
        lvApps.performItemClick(lvApps.getAdapter().getView(0, null, lvApps), 0, 0);
        // The shadow records the intent that the listener started. If none was started this is
        // null, and the next line fails.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.sz9091.android.juniorchinese", market.getDataString());
    }
}
