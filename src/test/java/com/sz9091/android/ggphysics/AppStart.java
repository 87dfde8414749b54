/*
 * Launches the app the way the home screen would, and leaves the activities to run themselves. If
 * a config path is given, it first starts an ad server and passes the server's URL on in a system
 * property. It then binds the SDK's service, so the app's bindService reaches it. Next it follows
 * the chain of started activities for ten settle rounds. Last, it reports the final screen as text
 * and saves a picture of it.
 */
package com.sz9091.android.ggphysics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorel.android.sdk.service.AwClothEventService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.adserver.AdServer;

/**
 * The start: launches the launcher activity under Robolectric as Android would, doing only the
 * host's part, then prints the screen it ends on and writes its picture to target/start-screen.png.
 * Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The ad server runs only when this property names a non-empty path. Its URL must be set
        // before any activity is built, so that the app sees it on launch.
        String adConfig = System.getProperty("adserver.config");
        AdServer server = null;
        if (adConfig != null && !adConfig.isEmpty()) {
            server = new AdServer(new File(adConfig));
            System.setProperty("zennorel.server", server.url());
        }
        // The host binds the SDK's service, as Android does for bindService.
        AwClothEventService service = Robolectric.setupService(AwClothEventService.class);
        // The binder from onBind is registered under the service's component, so a later
        // bindService to that component gets this binder back from the shadow application.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AwClothEventService.class),
                service.onBind(new Intent()));

        // The manifest's launcher entry supplies the first intent, with its explicit component
        // filled in.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(launch);
        // Each of the ten rounds settles first, then follows at most one newly started activity,
        // which becomes the current one. Rounds with nothing started still wait, so the loop
        // always takes about 10 s (10 rounds × 5 × 200 ms).
        for (int i = 0; i < 10; i++) {
            settle();
            // Taking the next started intent consumes it. If an activity starts two, the second is
            // picked up in the following round.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            activity = launch(next);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + activity.getTitle());
        printTexts(activity.getWindow().getDecorView());

        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size on the screen that the @Config
        // qualifiers describe. NATIVE graphics mode is what makes draw paint real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream fails to open.
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The PNG format is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The intent must carry an explicit component, because its class is loaded by name. setup then
     * runs create, start, resume and visible before the activity is returned.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets background work (backend, ad requests) answer and runs the main looper. */
    private static void settle() throws InterruptedException {
        // Five rounds of a real 200 ms sleep and a main-looper drain, about 1 s in total. The
        // sleeping lets worker threads post their answers, which the following idle then runs.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Walks the tree depth-first and skips whole subtrees that are INVISIBLE or GONE. It prints
     * every non-empty TextView, indented by two spaces, and buttons count because they are
     * TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
