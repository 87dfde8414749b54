/*
 * Tests InterstitialLayer directly through its LayerListener, which appends one string per
 * callback so whole event sequences can be compared. One test checks that a show asked for before
 * load displays the dialog as soon as the ad is prepared, and that a later load followed by show
 * exposes at once. The other checks that when the config answer is late, the config cached by an
 * earlier layer is used instead.
 */
package com.zennorel.android.sdk.banner;

import static android.os.Looper.getMainLooper;
import static com.zennorel.android.sdk.SdkTestRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.zennorel.android.sdk.SdkTestRule;
import com.zennorel.android.sdk.layer.callback.LayerListener;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLayerTest {
    /**
     * Provider 3 with two keys, which the tests expect to fill. SMAATO_NO_SPACE is provider 4 with
     * a single key, which should not fill.
     */
    private static final String INMOBI = "{\"id\":3,\"keys\":[\"place1\",\"cfg1\"]}";
    private static final String SMAATO_NO_SPACE = "{\"id\":4,\"keys\":[\"pub1\"]}";

    @Rule
    public SdkTestRule ads = new SdkTestRule();
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ads.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void writeConfig(String extra, String provider) throws Exception {
        ads.writeConfig("{\"sid\":\"s1\"," + extra + "\"providers\":[" + provider + "]}");
    }

    private InterstitialLayer newLayer() {
        InterstitialLayer layer = new InterstitialLayer(activity, "app1", "inter1");
        layer.setListener(new LayerListener() {
            public void onLayerPrepared() { events.add("prepared"); }
            public void onLayerPreparedFailed(LayerErrorCode code) { events.add(code.name()); }
            public void onLayerExposure() { events.add("exposure"); }
            public void onLayerClicked() { events.add("clicked"); }
            public void onLayerClosed() { events.add("closed"); }
        });
        return layer;
    }

    @Test
    public void aShowAskedBeforeThePrepareShowsTheAdOnceReady() throws Exception {
        writeConfig("", INMOBI);
        InterstitialLayer layer = newLayer();
        // show comes before load, so the layer must keep the request and show the dialog itself
        // once prepared, giving prepared then exposure.
        layer.show(true);
        layer.load();
        await(() -> events.contains("exposure"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("prepared", "exposure", "clicked", "closed"), events);

        events.clear();
        // The same layer loads again after closing. This time show follows prepared, and exposure
        // must be reported synchronously, since the assert comes without idling the looper.
        layer.load();
        await(() -> events.contains("prepared"));
        assertEquals(Arrays.asList("prepared"), events);
        layer.show(true);
        assertEquals(Arrays.asList("prepared", "exposure"), events);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        layer.destroy();
    }

    @Test
    public void withoutAnAnswerInTimeTheCachedConfigIsUsed() throws Exception {
        writeConfig("", INMOBI);
        InterstitialLayer first = newLayer();
        first.load();
        await(() -> events.contains("prepared"));
        first.destroy();
        events.clear();
        // The second layer's config arrives 5000 ms late with a provider that should not fill, so
        // prepared alone shows that the first layer's cached provider 3 config was used.
        writeConfig("\"delayMs\":5000,", SMAATO_NO_SPACE);
        newLayer().load();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(Arrays.asList("prepared"), events);
    }
}
