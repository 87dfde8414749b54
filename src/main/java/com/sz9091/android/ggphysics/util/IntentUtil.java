/*
 * Wraps common Intent work in two groups. The first launches system activities for a URL, a market
 * page, a phone call or an SMS. The second reads extras after checking for a null Intent and a
 * missing key, so callers get a default instead of an exception. Scalars and collections fall back
 * to 0, false, an empty string or an empty list, while object readers fall back to null. Launchers
 * with a try/catch turn a launch failure into a toast; the others let the exception reach the
 * caller.
 */
package com.sz9091.android.ggphysics.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @名称：IntentUtil
 * @描述：进行intent传递封装
 */
public class IntentUtil {

	/**
	 * @方法描述：跳转到市场
     */
	public static void gotoMarketAppDetail(Context context,String apkName) {
		try {  
		    // apkName is used as the package id in the market details URI. When no market app can
		    // handle the URI, startActivity throws and the catch shows a toast.
		    Uri uri = Uri.parse("market://details?id="+apkName);
		    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		    context.startActivity(intent);
		  } catch (Exception e) {
			  
			  Toast.makeText(context, "手机上可能没有安装应用市场，无法跳转到相应的应用详情页面。", 1000).show();
			  
		  }
	}
	
	/**
	 * @方法描述：跳转到网址
     */
	public static void gotoWebUrl(Context context,String webUrl) {
		Uri uri = Uri.parse(webUrl);
		Intent it = new Intent(Intent.ACTION_VIEW,uri);
		context.startActivity(it);
	}

	/**
	 * @方法描述： 功能说明  ：系统拨号
     */
	public static void callPhone(Context context, String targetPhoneNumber) {
		try {
			Uri uri = Uri.parse("tel:" + targetPhoneNumber);
			// ACTION_CALL dials directly and needs the call permission. A denied permission or a
			// missing dialer ends in the toast.
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			context.startActivity(intent);     
		} catch (Exception e) {
			ToastUtil.showMessage(context, "手机上可能没有拨号应用或未允许拨打电话，无法拨打电话。");
		}
	}
	/**
	 * @方法描述： 功能说明  ：系统短信
     */
	public static void sms(Context context, String targetPhoneNumber) {
		try {
			// An smsto: URI with ACTION_SENDTO opens an SMS composer addressed to the number.
			Uri uri = Uri.parse("smsto:" + targetPhoneNumber);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			context.startActivity(it);
		} catch (Exception e) {
			ToastUtil.showMessage(context, "手机上可能没有安装短信应用，无法发送短信。");
		}
	}
	
	/**
	 * @方法描述：系统短信，带短信内容
     */
	public static void sms(Context context, String targetPhoneNumber, String content) {
		Uri uri = Uri.parse("smsto:" + targetPhoneNumber);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", content);
		// There is no try/catch here, so a missing SMS app throws to the caller.
		context.startActivity(it);
	}
	
	/**
	 * @方法描述： Intent方法 ：intent Integer数据获取
     */
	public static int getIntentIntByKey(Intent intent, String targetKey) {
		// Returns 0 when the key is absent or the intent is null, and otherwise delegates to the
		// three-argument overload with a default of 0.
		int value = 0;
		if (null != intent && intent.hasExtra(targetKey)) {
			value = getIntentIntByKey(intent, targetKey, 0);
		}
		return value;
	}

	/**
	 * @方法描述：Intent方法 ：intent Integer数据获取
     */
	public static int getIntentIntByKey(Intent intent, String targetKey,
			int defaultNumber) {
		int value = defaultNumber;
		if (null != intent && intent.hasExtra(targetKey)) {
			value = intent.getIntExtra(targetKey, defaultNumber);
		}
		return value;
	}

	/**
	 * @方法描述：Intent方法 ：intent Boolean数据获取
	 */
	public static boolean getIntentBooleanByKey(Intent intent, String targetKey) {
		return getIntentBooleanByKey(intent, targetKey, false);
	}
	/**
	 * @方法描述：Intent方法 ：intent Boolean数据获取
     */
	public static boolean getIntentBooleanByKey(Intent intent, String targetKey, boolean defaultValue) {
		boolean flag = defaultValue;
		if (null != intent && intent.hasExtra(targetKey)) {
			flag = intent.getBooleanExtra(targetKey, defaultValue);
		}
		return flag;
	}

	/**
	 * @方法描述： Intent方法 ：intent String数据获取 地址/手机等
     */
	public static String getIntentStringByKey(Intent intent, String targetKey) {
		String result = "";
		if ((null != intent) && intent.hasExtra(targetKey)) {
			// The empty-string default covers only a null intent or an absent key. A key that
			// holds a non-String value yields null from getStringExtra.
			result = intent.getStringExtra(targetKey);
		}
		return result;
	}
	/**
	 * @方法描述：Intent方法 ：intent Double数据获取
     */
	public static double getIntentDoubleByKey(Intent intent, String targetKey) {
		double value = 0;
		if ((null != intent) && intent.hasExtra(targetKey)) {
			value = intent.getDoubleExtra(targetKey, 0);
		}
		return value;
	}

	/**
	 * @方法描述：Intent方法 ：intent bean数据获取
     */
	public static Serializable getIntentObjectByKey(Intent intent,
			String targetKey) {
		Serializable serializable = null;
		if ((null != intent) && intent.hasExtra(targetKey)) {
			serializable = intent.getSerializableExtra(targetKey);
		}
		return serializable;
	}

	/**
	 * @方法描述：Intent方法 ：intent String列表数据获取
     */
	public static ArrayList<String> getIntentStringArrayList(Intent intent,
			String targetKey) {
		// A new empty list is returned when the key is absent, so callers can iterate without a
		// null check. Otherwise the list from the Intent replaces it.
		ArrayList<String> list = new ArrayList<String>();
		if ((null != intent) && intent.hasExtra(targetKey)) {
			list = intent.getStringArrayListExtra(targetKey);
		}
		return list;
	}

	/**
	 * @方法描述：Intent方法 ：intent Integer列表数据获取
     */
	public static ArrayList<Integer> getIntentIntegerArrayList(Intent intent,
			String targetKey) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		if ((null != intent) && intent.hasExtra(targetKey)) {
			list = intent.getIntegerArrayListExtra(targetKey);
		}
		return list;
	}

	/**
	 * @方法描述：Intent方法 ：intent boolean数组数据获取
     */
	public static boolean[] getIntentBooleanArrays(Intent intent,
			String targetKey) {
		boolean[] booleans = null;
		// This reader checks hasExtra without first checking for null, so intent must not be null.
		// An absent key yields an empty array rather than null.
		if (intent.hasExtra(targetKey)) {
			booleans = intent.getBooleanArrayExtra(targetKey);
		} else {
			booleans = new boolean[] {};
		}
		return booleans;
	}

	/**
	 * @方法描述：解析Intent的ParcelableArrayListExtra
     */
	public static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(
			Intent intent, String name) {
		// A missing key or a null intent returns null here, unlike the String and Integer list
		// readers.
		ArrayList<T> t = null;
		if ((null != intent) && intent.hasExtra(name)) {
			t = intent.getParcelableArrayListExtra(name);
		}
		return t;
	}

	/**
	 * @方法描述：解析Intent的ParcelableExtra
     */
	public static Object getParcelableExtra(Intent intent,
			String name) {
		Object t = null;
		if ((null != intent) && intent.hasExtra(name)) {
			t = intent.getParcelableExtra(name);
		}
		return t;
	}

}
