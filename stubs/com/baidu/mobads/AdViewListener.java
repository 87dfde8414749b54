// Stand-in for Baidu ads' (com.baidu.mobads) banner listener.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdSwitch();

	void onAdShow(JSONObject data);

	void onAdReady(AdView adView);

	void onAdFailed(String reason);

	void onAdClick(JSONObject data);

	void onAdClose(JSONObject data);
}
