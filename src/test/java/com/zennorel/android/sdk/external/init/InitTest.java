/*
 * Checks the SDK init that LayerPublisher and LayerController start when they are constructed. The
 * server's init answer must be saved in the aw_sdk_init preferences, two layers created together
 * must send a single init request, and an unreachable server must log sdk init false and store no
 * uuid.
 */
package com.zennorel.android.sdk.external.init;

import static com.zennorel.android.sdk.SdkTestRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.SharedPreferences;

import com.zennorel.android.sdk.SdkTestRule;
import com.zennorel.android.sdk.external.publish.LayerController;
import com.zennorel.android.sdk.external.publish.LayerPublisher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The SDK's init request, as the external layers start it. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Rule
    public SdkTestRule ads = new SdkTestRule();

    @Test
    public void theAnswerIsStoredAndInitRunsOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("aw_sdk_init", 0);
        // Only the init part of the server's answer is configured; its two values must appear
        // unchanged in the preferences.
        ads.writeConfig("{\"init\":{\"bInterval\":42,\"isClose\":1}}");
        ads.start();
        // Two layers of different classes are built back to back; the count below shows init ran
        // once for both.
        new LayerPublisher(activity, "unit1", false);
        new LayerController(activity, "unit2", false);
        // The uuid is awaited first, and the other stored values are then checked.
        await(() -> prefs.getString("uuid", null) != null);
        assertEquals(42, prefs.getInt("bInterval", 0));
        assertEquals(1, prefs.getInt("isClose", 0));
        assertEquals(1, ads.server.requests().stream()
                .filter(r -> r.path.equals("/sdk/init?appid=com.sz9091.android.ggphysics")).count());
    }

    @Test
    public void aFailedInitIsReportedFalse() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set directly, without starting the rule's server, to port 1 of the loopback address so
        // the init request fails. The rule's after still clears the property.
        System.setProperty("zennorel.server", "http://127.0.0.1:1");
        new LayerController(activity, "unit1", false);
        await(() -> ShadowLog.getLogsForTag("AwSdkHelper").stream().anyMatch(l -> l.msg.equals("sdk init false")));
        assertNull(activity.getSharedPreferences("aw_sdk_init", 0).getString("uuid", null));
    }
}
