package com.zennorel.android.sdk.webview.layer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zennorel.android.sdk.publish.Scloth;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;
import com.zennorel.android.sdk.publish.listener.IAwSclothListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.adserver.AdServer;

/** The web banner (provider 5): Robolectric's WebView fetches nothing, so its client is driven as a WebView would. */
@RunWith(RobolectricTestRunner.class)
public class BannerLayerTest {
    private static final String PAGE = "http://ads.test/banner.html";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> events = new ArrayList<>();
    private AdServer server;
    private Activity activity;
    private Scloth scloth;
    private WebView page;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        File config = tmp.newFile("ads.json");
        Files.write(config.toPath(), ("{\"sid\":\"s1\",\"providers\":[{\"id\":5,\"keys\":[\"" + PAGE + "\"]}]}")
                .getBytes("UTF-8"));
        server = new AdServer(config);
        System.setProperty("zennorel.server", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        scloth = new Scloth(activity, "app1", "slot1");
        scloth.setSclothContainer(container, ViewSize.SCLOTH_SIZE_320X50);
        scloth.setSclothEventListener(new IAwSclothListener() {
            public void onSclothPrepared() { events.add("prepared"); }
            public void onSclothPreparedFailed(LayerErrorCode code) { events.add(code.name()); }
            public void onSclothExposure() { events.add("exposure"); }
            public void onSclothClicked() { events.add("clicked"); }
            public void onSclothClosed() { events.add("closed"); }
        });
        scloth.requestAwScloth();
        for (int i = 0; i < 250 && container.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        page = (WebView) container.getChildAt(0);
        client = shadowOf(page).getWebViewClient();
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
    }

    @After
    public void tearDown() {
        scloth.onDestroy();
        server.stop();
        System.clearProperty("zennorel.server");
    }

    @Test
    public void theLoadedPagePreparesTheBannerAndAClickedLinkOpens() {
        client.onPageFinished(page, PAGE);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("prepared", "exposure"), events);
        assertEquals(50 * activity.getResources().getDisplayMetrics().density, page.getMeasuredHeight(), 1);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://ads.test/go"));
        assertEquals(Uri.parse("http://ads.test/go"), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(Arrays.asList("prepared", "exposure", "clicked"), events);
    }

    @Test
    public void aPageErrorFailsTheBanner() {
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "no host", PAGE);
        client.onPageFinished(page, PAGE);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("ERROR_NO_FILL"), events);
    }
}
