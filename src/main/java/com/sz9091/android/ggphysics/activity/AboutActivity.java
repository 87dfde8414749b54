/*
 * Shows the installed version name in a text view and returns through the action bar's up arrow.
 */
package com.sz9091.android.ggphysics.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.sz9091.android.ggphysics.BaseActivity;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.util.SysUtil;

/**
 * 关于：应用名与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("关于");
        TextView tvVersion = findViewById(R.id.tvVersion);
        // SysUtil.getVerName supplies the single argument to the about_version format string.
        tvVersion.setText(getString(R.string.about_version, SysUtil.getVerName(this)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key, closing this screen.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
