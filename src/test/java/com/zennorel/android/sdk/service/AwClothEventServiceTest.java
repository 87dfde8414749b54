/*
 * Tests the service's config requests. A splash config asked for while offline yields null. When
 * the network comes back and a connectivity broadcast arrives, the service must ask again, deliver
 * the new config to the same callback and store it under the given preference key. A normal answer
 * and one with statuscode 300 must both carry sp 1 for a splash request.
 */
package com.zennorel.android.sdk.service;

import static android.os.Looper.getMainLooper;
import static com.zennorel.android.sdk.SdkTestRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennorel.android.sdk.SdkTestRule;
import com.zennorel.android.sdk.beans.AwResultBean;
import com.zennorel.android.sdk.publish.enumbean.LayerType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AwClothEventServiceTest {
    @Rule
    public SdkTestRule ads = new SdkTestRule();

    @Test
    public void aConfigThatFailedOfflineIsAskedAgainWhenTheNetworkIsBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before it is removed so it can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AwClothEventService service = Robolectric.setupService(AwClothEventService.class);
        // Until ads.start below, requests go to port 1 of the loopback address and fail.
        System.setProperty("zennorel.server", "http://127.0.0.1:1");
        List<AwResultBean> results = new ArrayList<>();
        // The last two arguments are the preference key the config is stored under and the
        // callback, which the test expects once per answer, with null for a failure.
        service.requestConfig("app1", "slot1", "", "", LayerType.TYPE_SPLASH, "sp_last_splash_config", results::add);
        await(() -> results.size() == 1);
        assertNull(results.get(0));

        ads.writeConfig("{\"providers\":[{\"id\":1,\"keys\":[\"a\",\"b\"]}]}");
        ads.start();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The broadcast is sent here so the service sees the change. idleFor then advances 600 ms
        // of looper time before waiting for the second result.
        service.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> results.size() == 2);
        assertEquals(1, results.get(1).getNs().get(0).getI());
        // The stored config is read back under app1_slot1 (appid and slotid joined by an
        // underscore). With keys ["a","b"], getK(2) must give "b", the second key.
        assertEquals("b", service.getResultBeanByLocalConfig("sp_last_splash_config", "app1_slot1").getNs().get(0).getK(2));
    }

    @Test
    public void aSplashConfigAnswered300Or400CarriesTheSplashFlag() throws Exception {
        // No config is written before the first request, so the server gives its no-config answer;
        // the second request is answered with statuscode 300.
        ads.start();
        AwClothEventService service = Robolectric.setupService(AwClothEventService.class);
        List<AwResultBean> results = new ArrayList<>();
        service.requestConfig("app1", "slot1", "", "", LayerType.TYPE_SPLASH, "sp_last_splash_config", results::add);
        await(() -> results.size() == 1);
        ads.writeConfig("{\"statuscode\":300}");
        service.requestConfig("app1", "slot1", "", "", LayerType.TYPE_SPLASH, "sp_last_splash_config", results::add);
        await(() -> results.size() == 2);
        for (AwResultBean result : results) {
            assertNotNull(result);
            assertEquals(1, result.getSp());
        }
    }
}
