/*
 * A JUnit rule that gives each SDK test a temporary folder holding the ad server's config file. It
 * starts the AdServer on demand and publishes the server's URL in the zennorel.server system
 * property. Afterwards it stops the server, clears that property and deletes the folder. Its
 * static helpers wait for asynchronous results while running the paused main looper, and request a
 * banner through the public Scloth API with every listener callback recorded as a string.
 */
package com.zennorel.android.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.zennorel.android.sdk.publish.Scloth;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;
import com.zennorel.android.sdk.publish.listener.IAwSclothListener;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.adserver.AdServer;

/** What the SDK's tests share: the ad server stand-in (stopped and unset after the test), waits, a banner request. */
public class SdkTestRule extends ExternalResource {
    private final TemporaryFolder tmp = new TemporaryFolder();
    private File config;
    /**
     * Stays null until start, so after stops a server only if one was started.
     */
    public AdServer server;

    @Override
    protected void before() throws IOException {
        tmp.create();
        config = new File(tmp.getRoot(), "ads.json");
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
        // Cleared even when no server was started, because some tests set this property themselves
        // to port 1 of the loopback address.
        System.clearProperty("zennorel.server");
        tmp.delete();
    }

    /** The server's config; none written: the no-config answers. */
    public void writeConfig(String json) throws IOException {
        Files.write(config.toPath(), json.getBytes("UTF-8"));
    }

    /** Starts the server and points the SDK at it. */
    public AdServer start() throws IOException {
        server = new AdServer(config);
        // Publishing the URL here means the SDK only reaches the server if start runs before the
        // request is made.
        System.setProperty("zennorel.server", server.url());
        return server;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about five seconds of real time), idling the main
        // looper each round so callbacks posted there run. The final assert fails the test if the
        // condition never became true.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Requests app1/slot1's banner into container, the activity's content; events get what it reports. */
    public static Scloth requestScloth(Activity activity, ViewGroup container, ViewSize size, final List<String> events) {
        // The container becomes the activity's content view before the banner is placed in it.
        activity.setContentView(container);
        Scloth scloth = new Scloth(activity, "app1", "slot1");
        scloth.setSclothContainer(container, size);
        scloth.setSclothEventListener(new IAwSclothListener() {
            public void onSclothPrepared() { events.add("prepared"); }
            // A failure is recorded as the error code's enum name, which is the form the tests
            // compare against.
            public void onSclothPreparedFailed(LayerErrorCode code) { events.add(code.name()); }
            public void onSclothExposure() { events.add("exposure"); }
            public void onSclothClicked() { events.add("clicked"); }
            public void onSclothClosed() { events.add("closed"); }
        });
        scloth.requestAwScloth();
        return scloth;
    }
}
