// Stand-in for Baidu ads' (com.baidu.mobads) splash listener.
package com.baidu.mobads;

public interface SplashAdListener {
	void onAdPresent();

	void onAdFailed(String reason);

	void onAdDismissed();

	void onAdClick();
}
