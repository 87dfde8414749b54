/*
 * Checks that a two-finger pinch on TouchImageView stops at maxZoom times the fitted scale. A
 * 100×100 bitmap laid out in 400×400 fits at scale 4. The fingers then spread from 100 px apart to
 * 900 px, which asks for far more than the limit, and the matrix's x scale is read back.
 */
package com.sz9091.android.ggphysics.touchimageview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    /**
     * Builds one event holding every pointer, with ids 0..n-1, x from the arguments and all y at
     * 200, so only the horizontal span changes.
     */
    static MotionEvent event(long down, int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * The x scale entry of the image matrix is the zoom as drawn, including the fit.
     */
    float scale(TouchImageView view) {
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        return m[Matrix.MSCALE_X];
    }

    @Test
    public void pinchZoomStopsAtMaxZoom() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.setMaxZoom(4f);
        view.layout(0, 0, 400, 400);
        // Fitted scale: 400/100 = 4.
        assertEquals(4f, scale(view), 0.01f); // fitted

        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(event(t, MotionEvent.ACTION_DOWN, 150));
        // The second finger goes down as pointer index 1, shifted into the action, giving a
        // starting span of 250−150 = 100.
        view.onTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 250));
        // At step 10 the fingers are at −250 and 650, a span of 900, nine times the start.
        // Sleeping 20 ms gives each move a later event time.
        for (int step = 1; step <= 10; step++) {
            SystemClock.sleep(20);
            view.onTouchEvent(event(t, MotionEvent.ACTION_MOVE, 150 - step * 40, 250 + step * 40));
        }
        // Capped at 4 (fit) × 4 (maxZoom) = 16, so maxZoom is relative to the fitted size and not
        // to the bitmap.
        assertEquals(16f, scale(view), 0.01f);
    }
}
