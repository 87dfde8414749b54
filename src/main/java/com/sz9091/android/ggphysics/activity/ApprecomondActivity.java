/*
 * Lists recommended apps by display name and opens the store page of the matching package on tap,
 * pairing two string arrays by index.
 */
package com.sz9091.android.ggphysics.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sz9091.android.ggphysics.BaseActivity;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.util.IntentUtil;

/**
 * 作者推荐：点击跳到应用市场详情
 */
public class ApprecomondActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apprecomond);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("作者推荐");
        // Final so the click listener can read it; entry i must be the package of name i in
        // apprecomond_names.
        final String[] packages = getResources().getStringArray(R.array.apprecomond_packages);
        ListView lvApps = findViewById(R.id.lvApps);
        lvApps.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.apprecomond_names)));
        lvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes packages directly, so the names array must not be
                // longer than the packages array, or a tap throws ArrayIndexOutOfBoundsException.
                IntentUtil.gotoMarketAppDetail(ApprecomondActivity.this, packages[position]);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
