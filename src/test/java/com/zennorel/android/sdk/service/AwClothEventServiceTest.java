package com.zennorel.android.sdk.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennorel.android.sdk.beans.AwResultBean;
import com.zennorel.android.sdk.publish.enumbean.LayerType;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AwClothEventServiceTest {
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

    @Test
    public void aConfigThatFailedOfflineIsAskedAgainWhenTheNetworkIsBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AwClothEventService service = Robolectric.setupService(AwClothEventService.class);
        System.setProperty("zennorel.server", "http://127.0.0.1:1");
        List<AwResultBean> results = new ArrayList<>();
        service.requestConfig("app1", "slot1", "", "", LayerType.TYPE_SPLASH, "sp_last_splash_config", results::add);
        await(() -> results.size() == 1);
        assertNull(results.get(0));

        File config = tmp.newFile("ads.json");
        Files.write(config.toPath(), "{\"providers\":[{\"id\":1,\"keys\":[\"a\",\"b\"]}]}".getBytes("UTF-8"));
        server = new AdServer(config);
        System.setProperty("zennorel.server", server.url());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        service.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> results.size() == 2);
        assertEquals(1, results.get(1).getNs().get(0).getI());
        assertEquals("b", service.getResultBeanByLocalConfig("sp_last_splash_config", "app1_slot1").getNs().get(0).getK(2));
    }
}
