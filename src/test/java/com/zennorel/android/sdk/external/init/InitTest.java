package com.zennorel.android.sdk.external.init;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import com.zennorel.android.sdk.external.publish.LayerController;
import com.zennorel.android.sdk.external.publish.LayerPublisher;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import stub.adserver.AdServer;

/** The SDK's init request, as the external layers start it. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AdServer server;

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("zennorel.server");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private long initRequests() {
        return server.requests().stream()
                .filter(r -> r.path.equals("/sdk/init?appid=com.sz9091.android.ggphysics")).count();
    }

    @Test
    public void theAnswerIsStoredOnceAndAFailedInitIsTriedAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("aw_sdk_init", 0);
        System.setProperty("zennorel.server", "http://127.0.0.1:1");
        new LayerController(activity, "unit1", false);
        await(() -> ShadowLog.getLogsForTag("AwSdkHelper").stream().anyMatch(l -> l.msg.equals("sdk init false")));
        assertNull(prefs.getString("uuid", null));

        server = new AdServer(tmp.newFolder().toPath().resolve("none.json").toFile());
        System.setProperty("zennorel.server", server.url());
        new LayerPublisher(activity, "unit2", false);
        await(() -> prefs.getString("uuid", null) != null);
        assertEquals(60, prefs.getInt("bInterval", 0));
        new LayerController(activity, "unit3", false);
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, initRequests());
    }
}
