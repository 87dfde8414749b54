/*
 * Each test requests a 320x50 banner whose config names only provider 5, with the page URL as its
 * key. It waits until the WebView is added to the container, checks that it loaded that URL, then
 * calls the view's WebViewClient callbacks directly. A finished page must report prepared then
 * exposure and size the view to 50 dp. A touch followed by a link load must open that link in an
 * activity and report clicked. A load error before the page finishes must report no fill.
 */
package com.zennorel.android.sdk.webview.layer;

import static android.os.Looper.getMainLooper;
import static com.zennorel.android.sdk.SdkTestRule.await;
import static com.zennorel.android.sdk.SdkTestRule.requestScloth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zennorel.android.sdk.SdkTestRule;
import com.zennorel.android.sdk.publish.Scloth;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The web banner (provider 5): Robolectric's WebView fetches nothing, so its client is driven as a WebView would. */
@RunWith(RobolectricTestRunner.class)
public class BannerLayerTest {
    private static final String PAGE = "http://ads.test/banner.html";

    @Rule
    public SdkTestRule ads = new SdkTestRule();
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private Scloth scloth;
    private WebView page;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        ads.writeConfig("{\"sid\":\"s1\",\"providers\":[{\"id\":5,\"keys\":[\"" + PAGE + "\"]}]}");
        ads.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        scloth = requestScloth(activity, container, ViewSize.SCLOTH_SIZE_320X50, events);
        // The WebView is the container's first child once the banner has built it; waiting on the
        // child count does not depend on any event.
        await(() -> container.getChildCount() > 0);
        page = (WebView) container.getChildAt(0);
        client = shadowOf(page).getWebViewClient();
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
    }

    @After
    public void tearDown() {
        scloth.onDestroy();
    }

    @Test
    public void theLoadedPagePreparesTheBannerAndAClickedLinkOpens() {
        client.onPageFinished(page, PAGE);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("prepared", "exposure"), events);
        // The height must be 50 dp in pixels within one pixel; at a density of 2 that is 100 px.
        assertEquals(50 * activity.getResources().getDisplayMetrics().density, page.getMeasuredHeight(), 1);
        // The touch comes before the link load. The test expects the link to be handled (true),
        // opened through an activity whose data is that link, and reported as clicked.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://ads.test/go"));
        assertEquals(Uri.parse("http://ads.test/go"), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(Arrays.asList("prepared", "exposure", "clicked"), events);
    }

    @Test
    public void aPageErrorFailsTheBanner() {
        // The error arrives before onPageFinished, the order a WebView uses, so the finished page
        // must not count as loaded.
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "no host", PAGE);
        client.onPageFinished(page, PAGE);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("ERROR_NO_FILL"), events);
    }
}
