/*
 * Receives a raw response body and an error message, as InitHelper forwards them.
 */
package com.zennorel.android.sdk.external.init.media.request.callback;

public interface StringCallback {
	void onCallBack(String data, String error);
}
