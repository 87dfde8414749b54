/*
 * Builds the home screen: a fixed list of twenty chapter rows plus a recommendation box that holds
 * up to two remote items. The chapter rows are derived from the titles array when inflation
 * finishes. Recommendations come from a local cache when it was written less than a day ago;
 * otherwise they come from a remote query for the two newest entries, and that result is saved
 * back as a JSON string with a timestamp. Both paths fill homeRecommondList and call
 * setRcommondView. The two link click handlers read the same list to open the detail screen.
 */
package com.sz9091.android.ggphysics.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.ContentDetailActivity;
import com.sz9091.android.ggphysics.adapter.MainHomeListAdapter;
import com.sz9091.android.ggphysics.config.GlobalConstant;
import com.sz9091.android.ggphysics.model.MainHomeItem;
import com.sz9091.android.ggphysics.model.PhysicsHomeRecommond;
import com.sz9091.android.ggphysics.util.SharePreferenceUtil;
import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainHomeView extends RelativeLayout {

	RecyclerView recyclerViewHome;

	LinearLayoutManager linearLayoutManager;

	MainHomeListAdapter adapter;

	View lyRecommond, lyRecommond1, lyRecommond2;

	TextView tvRecommond1, tvRecommond2;

	List<MainHomeItem> mainHomeItemList = new ArrayList<>();
	/**
	 * Each entry is "number.name"; initViews shows only the part after the first dot and numbers
	 * the rows by their position.
	 */
	String[] titles = { "1.运动的描述", "2.相互作用", "3.牛顿运动定律", "4.曲线运动", "5.万有引力与航天", "6.机械能",
			"7.静电场 ", "8.恒定电流", "9.磁场","10.电磁感应","11.交变电流","12.热学","13.机械振动与机械波","14.光学",
			"15.电磁波相对论","16.动量","17.波粒二象性，原子结构，原子核","18.实验与探究I","19.实验与探究II ","20.其它"};

	/**
	 * Shared by the cache loader, the remote callback, setRcommondView and both click handlers;
	 * index 0 backs the first link and index 1 the second.
	 */
	List<PhysicsHomeRecommond> homeRecommondList = new ArrayList<>();

	Context context;

	public MainHomeView(Context context) {
		super(context);
		this.context = context;
	}

	public MainHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initViews();

		// A missing timestamp defaults to 0, so the first launch always takes the remote path.
		long lastGetTime = SharePreferenceUtil.getLongDataByKey(context, "LAST_GET_HOMERECOMMOND_TIME", 0);

		// Data older than one day is refetched; otherwise the cache is used, and an empty cache
		// leaves the section as inflated.
		if (System.currentTimeMillis() - lastGetTime > GlobalConstant.ONE_DAY_INTERVERL) {
			getHomeRecommondData();
		} else {
			String json = SharePreferenceUtil.getStringDataByKey(context, "LAST_GET_HOMERECOMMOND_JSON", "");

			if (!TextUtils.isEmpty(json)) {
				// Any failure while parsing, such as a malformed string, skips setRcommondView and
				// leaves the recommendation section as inflated.
				try {
					JSONArray jsonArray = new JSONArray(json);

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);

						PhysicsHomeRecommond homeRecommond = new PhysicsHomeRecommond();
						// Cached rows are rebuilt field by field from the same three keys that the
						// remote callback writes.
						homeRecommond.setContentId(jsonObject.optString("contentId"));
						homeRecommond.setTitle(jsonObject.optString("title"));
						homeRecommond.setPubDate(jsonObject.optString("pubDate"));
						homeRecommondList.add(homeRecommond);
					}
					setRcommondView();
				} catch (Exception e) {
				}
			}
		}
	}

	private void initViews() {
		for (int i = 0; i < titles.length; i++) {

			String title = titles[i];
			// For example, "10.电磁感应" becomes "电磁感应"; a title without a dot is kept whole.
			if (title.indexOf(".") != -1) {
				title = title.substring(title.indexOf(".") + 1);
			}
			// Backgrounds cycle through the image array by index, and the row number is position +
			// 1, so row 0 carries 1 and row 19 carries 20.
			mainHomeItemList.add(new MainHomeItem(GlobalConstant.imgBgs[i % GlobalConstant.imgBgs.length], title,
					i + 1));
		}

		linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

		adapter = new MainHomeListAdapter(context, mainHomeItemList);

		recyclerViewHome = findViewById(R.id.recyclerViewHome);
		recyclerViewHome.setHasFixedSize(true);
		recyclerViewHome.setLayoutManager(linearLayoutManager);
		recyclerViewHome.setItemAnimator(new DefaultItemAnimator());
		recyclerViewHome.setAdapter(adapter);

		lyRecommond = findViewById(R.id.lyRecommond);
		lyRecommond1 = findViewById(R.id.lyRecommond1);
		lyRecommond2 = findViewById(R.id.lyRecommond2);

		tvRecommond1 = findViewById(R.id.tvRecommond1);
		tvRecommond2 = findViewById(R.id.tvRecommond2);

		// setFlags replaces the paint's flags with underline only, which is why anti-aliasing is
		// switched back on right after.
		tvRecommond1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvRecommond1.getPaint().setAntiAlias(true);// 抗锯齿

		tvRecommond2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvRecommond2.getPaint().setAntiAlias(true);// 抗锯齿

		tvRecommond1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The size checks make a tap before any data has loaded do nothing; the second
				// link needs at least two items.
				if (homeRecommondList.size() > 0) {
					Intent intent = new Intent(context, ContentDetailActivity.class);
					intent.putExtra("data_id", homeRecommondList.get(0).getContentId());
					intent.putExtra("TITLE", homeRecommondList.get(0).getTitle());
					context.startActivity(intent);
				}
			}
		});

		tvRecommond2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (homeRecommondList.size() > 1) {
					Intent intent = new Intent(context, ContentDetailActivity.class);
					intent.putExtra("data_id", homeRecommondList.get(1).getContentId());
					intent.putExtra("TITLE", homeRecommondList.get(1).getTitle());
					context.startActivity(intent);
				}
			}
		});

	}

	private void getHomeRecommondData() {

		BmobQuery<PhysicsHomeRecommond> query = new BmobQuery<PhysicsHomeRecommond>();
		// Newest first by creation time, at most two rows, matching the two link slots.
		query.order("-createdAt");
		query.setSkip(0);
		query.setLimit(2);
		query.findObjects(context, new FindListener<PhysicsHomeRecommond>() {

			@Override
			public void onSuccess(List<PhysicsHomeRecommond> object) {

				// The fetch time is stored first, so the next one-day window is counted from this
				// reply.
				SharePreferenceUtil.saveLongDataToSharePreference(context, "LAST_GET_HOMERECOMMOND_TIME",
						System.currentTimeMillis());

				// The list is replaced rather than appended, so repeated fetches do not stack up
				// items.
				homeRecommondList.clear();
				homeRecommondList.addAll(object);

				try {
					JSONArray jsonArray = new JSONArray();
					for (PhysicsHomeRecommond homeRecommond : homeRecommondList) {
						JSONObject jsonObject = new JSONObject();
						// These are the same three keys that the cache loader reads back in
						// onFinishInflate.
						jsonObject.put("contentId", homeRecommond.getContentId());
						jsonObject.put("pubDate", homeRecommond.getPubDate());
						jsonObject.put("title", homeRecommond.getTitle());
						jsonArray.put(jsonObject);
					}

					SharePreferenceUtil.saveStringDataToSharePreference(context, "LAST_GET_HOMERECOMMOND_JSON",
							jsonArray.toString());
				} catch (Exception e) {
				}

				setRcommondView();
			}

			@Override
			public void onError(int code, String msg) {
				// On error nothing is cached or shown and the timestamp is left untouched, so the
				// next inflation tries the fetch again.
				LogUtil.e("jife", "＝＝＝＝＝code＝＝" + code + "=msg==" + msg);
			}
		});
	}

	/**
	 * Zero items hide the whole box, one item shows only the first link, and two items show both;
	 * any other size matches no branch and leaves visibility unchanged.
	 */
	private void setRcommondView() {
		if (homeRecommondList.size() == 0) {
			lyRecommond.setVisibility(View.GONE);
		} else if (homeRecommondList.size() == 1) {
			lyRecommond.setVisibility(View.VISIBLE);
			lyRecommond1.setVisibility(View.VISIBLE);
			lyRecommond2.setVisibility(View.GONE);

			tvRecommond1.setText(homeRecommondList.get(0).getTitle());
		} else if (homeRecommondList.size() == 2) {
			lyRecommond.setVisibility(View.VISIBLE);
			lyRecommond1.setVisibility(View.VISIBLE);
			lyRecommond2.setVisibility(View.VISIBLE);

			tvRecommond1.setText(homeRecommondList.get(0).getTitle());
			tvRecommond2.setText(homeRecommondList.get(1).getTitle());
		}
	}

}
