/*
 * Checks the views LayerController and LayerPublisher manage. The controller adds its layer to the
 * activity's content view on load and removes it on release. The publisher fills the layout given
 * to show and empties it on destroy. A controller layer that is hidden and shown again must be
 * visible. No SdkTestRule is used, so the server property is set and cleared here.
 */
package com.zennorel.android.sdk.external.publish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayerPublisherTest {
    @Before
    public void setUp() {
        // Points the SDK at port 1 of the loopback address so any request it makes fails; these
        // tests check only the views.
        System.setProperty("zennorel.server", "http://127.0.0.1:1");
    }

    @After
    public void tearDown() {
        System.clearProperty("zennorel.server");
    }

    @Test
    public void controllerAndPublisherLoadAndReleaseTheirLayers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        LayerController controller = new LayerController(activity, "unit1", false);
        controller.load();
        // The layer is added through the main looper, so it appears only after idling.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, content.getChildCount());
        controller.release();
        // release removes the view at once, without idling the looper.
        assertEquals(0, content.getChildCount());

        FrameLayout layout = new FrameLayout(activity);
        LayerPublisher publisher = new LayerPublisher(activity, "unit2", false);
        // show, with a null second argument, comes before load; the layer still lands in layout
        // once the looper runs.
        publisher.show(layout, null);
        publisher.load();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, layout.getChildCount());
        publisher.destroy();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void aHiddenControllerLayerCanBeShownAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        LayerController controller = new LayerController(activity, "unit1", false);
        controller.load();
        shadowOf(getMainLooper()).idle();
        controller.setVisible(false);
        controller.setVisible(true);
        // Checks the content view's first child, which is the layer the controller added.
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
    }
}
