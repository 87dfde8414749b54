/*
 * Exercises the ad wiring for a banner on FavListActivity and a splash on SplashActivity. It uses
 * the SdkTestRule's config file and AdServer, with AwClothEventService bound through the shadow
 * application. setUp writes a one-provider config, starts the server, binds the service and turns
 * ad mode on. The tests then count log lines for the app's callbacks with heard() and read the
 * server's recorded requests, so each assertion follows the SDK's events through the activity
 * lifecycle.
 */
package com.sz9091.android.ggphysics.util;

import static android.os.Looper.getMainLooper;
import static com.zennorel.android.sdk.SdkTestRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.FavListActivity;
import com.sz9091.android.ggphysics.activity.MainActivity;
import com.sz9091.android.ggphysics.activity.SplashActivity;
import com.zennorel.android.sdk.SdkTestRule;
import com.zennorel.android.sdk.service.AwClothEventService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import stub.adserver.AdServer;

/** The app's ad wiring (banner on a list screen, splash at launch) against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdCommonUtilTest {
    @Rule
    public SdkTestRule ads = new SdkTestRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        // One provider, id 1, with two keys; writeConfig adds the sid around the list.
        writeConfig("[{\"id\":1,\"keys\":[\"sid1\",\"place1\"]}]");
        server = ads.start();
        // bindService for this component returns the binder of a service set up here, so binding
        // succeeds under Robolectric.
        AwClothEventService service = Robolectric.setupService(AwClothEventService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AwClothEventService.class), service.onBind(new Intent()));
        SharePreferenceUtil.saveBooleanDataToSharePreference(app, "ISNEED_SHOW_ADD", true);
    }

    private void writeConfig(String providers) throws Exception {
        ads.writeConfig("{\"sid\":\"s1\",\"providers\":" + providers + "}");
    }

    /**
     * Counts the log entries under a tag whose message contains the text. Exact counts such as 1
     * show that an event was not repeated.
     */
    private static int heard(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }

    /**
     * True once any request asked for config with the appid and slotid given in the prefix.
     */
    private boolean configAsked() {
        for (AdServer.Received request : server.requests()) {
            if (request.path.startsWith("/sdk/config?appid=YOUR_AD_APP_KEY&slotid=YOUR_BANNER_AD_ID")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listScreenInAdModeShowsTheBannerAndTheAppHearsItsEvents() throws Exception {
        FavListActivity activity = Robolectric.buildActivity(FavListActivity.class).setup().get();
        // Exposure is the last event waited on; by then prepared must have been logged exactly
        // once.
        await(() -> heard("jife", "onSclothExposure") == 1);
        assertEquals(1, heard("jife", "onSclothPrepared"));
        assertTrue(configAsked());
        // The banner is the first child of adcontainer. Its child 0 is the clickable body and
        // child 1 closes it.
        ViewGroup ad = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.adcontainer)).getChildAt(0);
        ad.getChildAt(0).performClick();
        assertEquals(1, heard("jife", "onSclothClicked"));
        ad.getChildAt(1).performClick();
        assertEquals(1, heard("jife", "onSclothClosed"));
        assertEquals(0, heard("jife", "onSclothPreparedFailed"));
    }

    @Test
    public void outOfAdModeNoBannerIsRequested() throws Exception {
        SharePreferenceUtil.saveBooleanDataToSharePreference(app, "ISNEED_SHOW_ADD", false);
        FavListActivity activity = Robolectric.buildActivity(FavListActivity.class).setup().get();
        // With ad mode off, no banner request is even logged, and the container stays empty.
        assertEquals(0, heard("JSclothControl", "banner request service"));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adcontainer)).getChildCount());
    }

    @Test
    public void pauseDefersTheBannerResumeLoadsItAndNothingIsHeardAfterDestroy() throws Exception {
        // Not yet visible: nothing runs the main looper, so the config answer waits until after the pause.
        ActivityController<FavListActivity> controller = Robolectric.buildActivity(FavListActivity.class)
                .create().start().postCreate(null).resume().pause();
        // The config answer arrives while paused, so the request is deferred and logged as such,
        // and nothing is added yet.
        await(() -> heard("JSclothControl", "request banner layer in pause") == 1);
        ViewGroup container = controller.get().findViewById(R.id.adcontainer);
        assertEquals(0, container.getChildCount());
        // Resuming and making the activity visible lets the deferred banner load and be exposed.
        controller.resume().visible();
        await(() -> heard("jife", "onSclothExposure") == 1);
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        // The banner view is kept from before destroy; clicks on it afterwards must produce no
        // callbacks.
        controller.pause().stop().destroy();
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, heard("jife", "onSclothClicked") + heard("jife", "onSclothClosed"));
    }

    @Test
    public void splashAtLaunchShowsInRlSplashAndMainOpensWhenItClosesOrIsSkipped() throws Exception {
        SplashActivity activity = showSplash();
        assertEquals(1, heard("jife", "onSplashExposure"));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // The splash closes by itself after about four seconds of looper time, then MainActivity
        // opens and the splash finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, heard("jife", "onSplashClosed"));
        assertOpensMain(activity);

        SplashActivity skipped = showSplash();
        ViewGroup content = skipped.findViewById(android.R.id.content);
        // The skip control is the last child added to the content view, and it must lie within the
        // window's bounds.
        TextView skip = (TextView) content.getChildAt(content.getChildCount() - 1);
        Rect shown = new Rect();
        assertTrue(skip.getGlobalVisibleRect(shown));
        View screen = skipped.getWindow().getDecorView();
        assertTrue(new Rect(0, 0, screen.getWidth(), screen.getHeight()).contains(shown));
        skip.performClick();
        assertOpensMain(skipped);
        // Skipping opens Main at once; the close event still arrives later, making two closes in
        // total.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, heard("jife", "onSplashClosed"));
    }

    private static SplashActivity showSplash() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup rlSplash = activity.findViewById(R.id.rlSplash);
        // More than one child in rlSplash means the ad view has been added; idling then runs the
        // exposure callback.
        await(() -> rlSplash.getChildCount() > 1);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void failedSplashConfigOrNoNetworkOpensMainAtOnce() throws Exception {
        // An empty provider list makes the config fail, so Main opens without a splash.
        writeConfig("[]");
        Activity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(failed).peekNextStartedActivity() != null);
        assertOpensMain(failed);

        // With no active network, Main opens after a single idle.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertOpensMain(offline);
        // Only the failed config call reached the server, so the offline launch made no request.
        assertEquals(1, server.requests().size());
    }

    private static void assertOpensMain(Activity activity) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
