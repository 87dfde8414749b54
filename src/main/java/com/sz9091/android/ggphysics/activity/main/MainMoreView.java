/*
 * Shows the "more" page, whose rows open favourites, share the app, rate it in a store, send
 * feedback, show an about screen or list recommended apps. A stored flag read when inflation
 * finishes decides which optional rows are visible. One click handler routes every row by its view
 * id. showAuthRecommond lets outside code reveal the recommended-apps row later.
 */
package com.sz9091.android.ggphysics.activity.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.AboutActivity;
import com.sz9091.android.ggphysics.activity.ApprecomondActivity;
import com.sz9091.android.ggphysics.activity.FavListActivity;
import com.sz9091.android.ggphysics.util.CommonUtil;
import com.sz9091.android.ggphysics.util.SharePreferenceUtil;
import com.sz9091.android.ggphysics.util.ToastUtil;

public class MainMoreView extends RelativeLayout implements View.OnClickListener {

	Context context;
	
	View lyFav,  lyShareApp, lyZanApp, lyFeedBack, lyAbout, lyAuthAppRecommend;
	
	public MainMoreView(Context context) {
		super(context);
		this.context = context;
	}

	public MainMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		lyFav = findViewById(R.id.lyFav);
	
		lyShareApp = findViewById(R.id.lyShareApp);
		lyZanApp = findViewById(R.id.lyZanApp);
		lyFeedBack = findViewById(R.id.lyFeedBack);
		
		lyAbout = findViewById(R.id.lyAbout);
		lyAuthAppRecommend = findViewById(R.id.lyAuthAppRecommend);
		
		lyFav.setOnClickListener(this);
	
		lyShareApp.setOnClickListener(this);
		lyZanApp.setOnClickListener(this);
		lyFeedBack.setOnClickListener(this);
		
		lyAbout.setOnClickListener(this);
		lyAuthAppRecommend.setOnClickListener(this);
		
		// Defaults to false when it was never stored, which hides the rate and recommended-apps
		// rows.
		boolean isNeedShowAdd = SharePreferenceUtil.getBooleanDataByKey(context, "ISNEED_SHOW_ADD", false);
		
		if (isNeedShowAdd) {
			lyZanApp.setVisibility(View.VISIBLE);
			lyAuthAppRecommend.setVisibility(View.VISIBLE);
		} else {
			lyZanApp.setVisibility(View.GONE);
			lyAuthAppRecommend.setVisibility(View.GONE);
			
			// 三星渠道隐藏反馈入口
			if ( CommonUtil.getChannel(context).equals("samsung")) {
				lyFeedBack.setVisibility(View.GONE);
			}
		}
		
		// Together with the branches above, this leaves the recommended-apps row hidden after
		// inflation in every case; only showAuthRecommond makes it visible.
		if (isNeedShowAdd) {
			lyAuthAppRecommend.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示作者推荐
	 */
	public void showAuthRecommond(){
		// Guards against calls made before inflation has looked up the row.
		if (context != null && lyAuthAppRecommend != null) {
			lyAuthAppRecommend.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.lyFav:
			Intent intent = new Intent(context, FavListActivity.class);
			context.startActivity(intent);
			break;
		case R.id.lyShareApp:
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain"); // 纯文本

			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, context
					.getResources().getString(R.string.share_str));
			// A chooser is shown so the user picks the target app each time; the share text comes
			// from a string resource.
			context.startActivity(Intent.createChooser(shareIntent, "分享应用"));

			break;
		case R.id.lyZanApp:
			try {
				// The flag is written before the store is opened, so it is set even when the
				// launch then fails; any exception here is swallowed.
				SharePreferenceUtil.saveBooleanDataToSharePreference(context, "ISGOTO_STARAPP", true);
				// A market details URI for this app's own package name, to be handled by an
				// installed store app.
				Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
				Intent marketIntent = new Intent("android.intent.action.VIEW", uri);
				context.startActivity(marketIntent);
			} catch (Exception e) {
			}

			break;
		case R.id.lyFeedBack:
			try {
				// If no app can handle this URI, the launch throws ActivityNotFoundException,
				// which is turned into a toast instead of a crash.
				context.startActivity(new Intent("android.intent.action.VIEW", Uri
						.parse("mqqwpa://im/chat?chat_type=wpa&uin=10001&version=1")));
			} catch (ActivityNotFoundException e) {
				ToastUtil.showMessage(context, "手机上可能没有安装反馈所需的聊天应用，无法进行反馈。");
			}

			break;
		case R.id.lyAbout:
			Intent intentAbout = new Intent(context, AboutActivity.class);
			context.startActivity(intentAbout);
			break;

		case R.id.lyAuthAppRecommend:
			Intent intentAppRecommond = new Intent(context, ApprecomondActivity.class);
			context.startActivity(intentAppRecommond);
			break;
			
		default:
			break;
		}
	}

}
