/*
 * Opens PhotoViewActivity with a list of image URLs and a start index. The test first recreates
 * one instance to confirm that the restored PhotoFragments still carry their URLs. On a fresh
 * instance it checks one pager page per URL, a 1-based "n/total" title that follows the pager, and
 * that a single tap on an image finishes the activity.
 */
package com.sz9091.android.ggphysics.activity.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.adapter.MyFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Test
    public void onePagePerImageWithCounterAndTapCloses() {
        // Three URLs with start index 1, so the title should read "2/3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putStringArrayListExtra(PhotoViewActivity.IMAGELIST_KEY,
                        new ArrayList<>(Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png")))
                .putExtra(PhotoViewActivity.DEFAULT_POSITION, 1);
        ActivityController<PhotoViewActivity> controller = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup();
        // After recreate the fragment manager restores the fragments itself, so their imageUrl
        // must come back from saved state, not from the adapter.
        for (Fragment f : controller.recreate().get().getSupportFragmentManager().getFragments()) {
            assertTrue(((PhotoFragment) f).imageUrl.startsWith("file:///")); // kept by the re-created pages
        }
        PhotoViewActivity a = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = a.findViewById(R.id.pager);
        TextView title = a.findViewById(R.id.tvTitle);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title.getText().toString());
        pager.setCurrentItem(2);
        // Idling lets the page change listener update the title to "3/3".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", title.getText().toString());

        // The fragment for page 2 already has a view because the pager created it when that page
        // was selected.
        View image = ((MyFragmentAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.gimgView);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a single tap.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        assertTrue(a.isFinishing());
    }
}
