/*
 * Drives a banner request through the public Scloth against the ad server, whose config lists
 * providers that are tried in order. For each failure path it checks the events the listener
 * receives: no network, a config without providers, a failing provider before one that fills,
 * every provider failing, and a config answer slower than the SDK waits, with and without a config
 * cached by an earlier request. Each test writes the server's config, requests one banner into a
 * fresh activity, then idles or waits on the main looper until the expected events arrive.
 */
package com.zennorel.android.sdk.banner;

import static android.os.Looper.getMainLooper;
import static com.zennorel.android.sdk.SdkTestRule.await;
import static com.zennorel.android.sdk.SdkTestRule.requestScloth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.RelativeLayout;

import com.zennorel.android.sdk.SdkTestRule;
import com.zennorel.android.sdk.publish.Scloth;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The banner's failure branches, through the public Scloth as an app uses it. */
@RunWith(RobolectricTestRunner.class)
public class BannerControlTest {
    /**
     * Provider 1 with two keys. EMPTY_PLACEMENT leaves the second key empty, which the tests
     * expect to make that provider fail.
     */
    private static final String GOOD = "{\"id\":1,\"keys\":[\"sid1\",\"place1\"]}";
    private static final String EMPTY_PLACEMENT = "{\"id\":1,\"keys\":[\"sid1\",\"\"]}";

    @Rule
    public SdkTestRule ads = new SdkTestRule();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ads.start();
    }

    private void writeConfig(String extra, String... providers) throws Exception {
        // Extra fields must end in a comma. For example, writeConfig("", GOOD) gives
        // {"sid":"s1","providers":[{"id":1,"keys":["sid1","place1"]}]}.
        ads.writeConfig("{\"sid\":\"s1\"," + extra + "\"providers\":[" + String.join(",", providers) + "]}");
    }

    private Scloth request() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return requestScloth(activity, new RelativeLayout(activity), ViewSize.SCLOTH_SIZE_AUTO, events);
    }

    private boolean received(String pathPart) {
        // Matches any recorded request whose path, query string included, contains the fragment.
        return ads.server.requests().stream().anyMatch(r -> r.path.contains(pathPart));
    }

    @Test
    public void withoutNetworkTheBannerFailsAtOnceWithoutAsking() throws Exception {
        writeConfig("", GOOD);
        // With no active network the test expects ERROR_NETWORK_ERROR after a single idle, and no
        // request at all reaching the server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        request();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("ERROR_NETWORK_ERROR"), events);
        assertTrue(ads.server.requests().isEmpty());
    }

    @Test
    public void aConfigWithoutProvidersFails() throws Exception {
        writeConfig("");
        request();
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("ERROR_INTERNAL"), events);
        // Even without providers the config request itself went out, carrying appid and slotid
        // from requestScloth, empty channel and version, and type=1.
        assertTrue(received("/sdk/config?appid=app1&slotid=slot1&channel=&version=&type=1"));
    }

    @Test
    public void aFailingProviderIsFollowedByTheNextOneThatFills() throws Exception {
        writeConfig("", EMPTY_PLACEMENT, GOOD);
        request();
        await(() -> events.contains("exposure"));
        assertEquals(Arrays.asList("prepared", "exposure"), events);
    }

    @Test
    public void whenEveryProviderFailsTheRoundIsReported() throws Exception {
        writeConfig("", EMPTY_PLACEMENT);
        request();
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("ERROR_NO_FILL"), events);
        // The report of the failed round is awaited separately from the callback, under the
        // rtbrequest path with the app, the slot and the config's sid s1.
        await(() -> received("/rtbrequest/210/app1/slot1/s1/"));
    }

    @Test
    public void noAnswerInTimeUsesTheCachedConfig() throws Exception {
        writeConfig("", GOOD);
        Scloth first = request();
        await(() -> events.contains("exposure"));
        // Destroying the first banner and clearing events leaves only the config that the first
        // request stored.
        first.onDestroy();
        events.clear();
        // The new config answers 5000 ms late, and its only provider would fail, so "prepared,
        // exposure" can only come from the cached GOOD config.
        writeConfig("\"delayMs\":5000,", EMPTY_PLACEMENT);
        request();
        // Advances the main looper's clock by eight seconds and runs every task due by then, so
        // the SDK's wait for the late answer is expected to run out without real waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(Arrays.asList("prepared", "exposure"), events);
    }

    @Test
    public void noAnswerInTimeWithoutCachedConfigFails() throws Exception {
        writeConfig("\"delayMs\":5000,", GOOD);
        request();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        // No config was stored before this request, so the late answer leaves nothing to fall back
        // on.
        assertEquals(Arrays.asList("ERROR_NON_CONFING"), events);
    }
}
