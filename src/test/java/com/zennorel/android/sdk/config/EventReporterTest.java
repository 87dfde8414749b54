/*
 * Checks that an interstitial round in which no provider fills reports ERROR_NO_FILL to the
 * listener and sends a report to the server. The report must be a POST to the rtbrequest path with
 * app, slot and sid, and its form body must start with fixed fields and end with a sign of 32
 * lowercase hex digits. The test waits on the EventRequest log line that says the answer to the
 * report was handled, so the server's reply is processed before the asserts.
 */
package com.zennorel.android.sdk.config;

import static com.zennorel.android.sdk.SdkTestRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zennorel.android.sdk.SdkTestRule;
import com.zennorel.android.sdk.banner.InterstitialLayer;
import com.zennorel.android.sdk.layer.callback.LayerListener;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stub.adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    @Rule
    public SdkTestRule ads = new SdkTestRule();

    @Test
    public void aRoundWithoutFillIsReportedSignedAndTheAnswerHandled() throws Exception {
        // Provider 4 with a single key, the config the interstitial tests expect not to fill.
        ads.writeConfig("{\"sid\":\"s1\",\"providers\":[{\"id\":4,\"keys\":[\"pub1\"]}]}");
        AdServer server = ads.start();
        final List<LayerErrorCode> failures = new ArrayList<>();
        InterstitialLayer layer = new InterstitialLayer(Robolectric.buildActivity(Activity.class).setup().get(),
                "app1", "inter1");
        layer.setListener(new LayerListener() {
            public void onLayerPrepared() {}
            public void onLayerPreparedFailed(LayerErrorCode code) { failures.add(code); }
            public void onLayerExposure() {}
            public void onLayerClicked() {}
            public void onLayerClosed() {}
        });
        layer.load();
        await(() -> ShadowLog.getLogsForTag("EventRequest").stream()
                .anyMatch(log -> log.msg.equals("report success, results 1")));
        assertEquals(LayerErrorCode.ERROR_NO_FILL, failures.get(0));
        // The first recorded request under the report path is taken, and get fails the test if
        // there is none.
        AdServer.Received report = server.requests().stream()
                .filter(r -> r.path.startsWith("/rtbrequest/210/app1/inter1/s1/")).findFirst().get();
        assertEquals("POST", report.method);
        // The body is URL-encoded, with %3A being a colon, so ns is sent as 4:1007. The body
        // itself is passed as the assert's message so a failure shows it.
        assertTrue(report.body, report.body.startsWith("ns=4%3A1007&bk=1&device=3&"));
        assertTrue(report.body, report.body.matches(".*&sign=[0-9a-f]{32}"));
    }
}
