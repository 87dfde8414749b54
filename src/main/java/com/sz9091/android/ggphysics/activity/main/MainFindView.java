/*
 * Shows seven clickable tiles, each of which opens the category list screen with a fixed category
 * number from 1 to 7 and a display title. The views are looked up once inflation has finished. A
 * single click handler maps the clicked view's id to its category and starts the screen.
 */
package com.sz9091.android.ggphysics.activity.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.MainCategoryListActivity;
import com.sz9091.android.ggphysics.adapter.MainFindAdapter;
import com.sz9091.android.ggphysics.model.MainListItem;

import java.util.ArrayList;
import java.util.List;

public class MainFindView extends RelativeLayout implements View.OnClickListener {

	GridLayoutManager gridLayoutManager;

	List<MainListItem> mainListItems = new ArrayList<MainListItem>();

	View lyFind1, lyFind2, lyFind3, lyFind4, lyFind5, lyFind6, lyFind7;

	/**
	 * Context given at construction, used to build the intents and to start the category screen.
	 */
	Context context;
	MainFindAdapter adapter;
	public MainFindView(Context context) {
		super(context);
		this.context  = context;
	}

	public MainFindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context  = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		initViews();
	}
	
	private void initViews(){
		gridLayoutManager = new GridLayoutManager(context, 2);
		
		adapter = new MainFindAdapter(context, mainListItems);
		
		lyFind1 = findViewById(R.id.lyFind1);
		lyFind2 = findViewById(R.id.lyFind2);
		lyFind3 = findViewById(R.id.lyFind3);
		lyFind4 = findViewById(R.id.lyFind4);
		lyFind5 = findViewById(R.id.lyFind5);
		lyFind6 = findViewById(R.id.lyFind6);
		lyFind7 = findViewById(R.id.lyFind7);
		
		
		
		lyFind1.setOnClickListener(this);
		lyFind2.setOnClickListener(this);
		lyFind3.setOnClickListener(this);
		lyFind4.setOnClickListener(this);
		lyFind5.setOnClickListener(this);
		lyFind6.setOnClickListener(this);
		lyFind7.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Each tile id maps to a category number and its title; any other id is ignored.
		switch (v.getId()) {
		
			case R.id.lyFind1:
				gotoMainCategoryListActivity(1, "知识点");
				break;
				
			case R.id.lyFind2:
				gotoMainCategoryListActivity(2, "公式定理");
				break;
				
			case R.id.lyFind3:
				gotoMainCategoryListActivity(3, "解题技巧");
				break;
				
			case R.id.lyFind4:
				gotoMainCategoryListActivity(4, "易错题");
				break;
				
			case R.id.lyFind5:
				gotoMainCategoryListActivity(5, "复习专题");
				break;
				
			case R.id.lyFind6:
				gotoMainCategoryListActivity(6, "课外阅读");
				break;
			case R.id.lyFind7:
				gotoMainCategoryListActivity(7, "物理实验");
				break;
			default:
				break;
		}
	}
	
	/**
	 * One list screen serves all seven tiles; only the category number and title sent as extras
	 * differ between them.
	 */
	private void gotoMainCategoryListActivity(int category, String title) {
		Intent intent = new Intent(context, MainCategoryListActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("CATEGORY_TITLE", title);
		context.startActivity(intent);
	}

}
