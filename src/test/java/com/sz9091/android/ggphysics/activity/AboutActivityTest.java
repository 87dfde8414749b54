/*
 * Builds AboutActivity and checks the app name and version shown in its two TextViews.
 */
package com.sz9091.android.ggphysics.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.sz9091.android.ggphysics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsAppNameAndVersion() {
        // setup runs create, start and resume, so the layout is inflated and filled before the
        // views are read.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("高中物理", ((TextView) about.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }
}
