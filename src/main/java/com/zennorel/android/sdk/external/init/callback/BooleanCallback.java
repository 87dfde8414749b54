/*
 * One-method callback carrying whether an operation succeeded, here the SDK init result.
 */
package com.zennorel.android.sdk.external.init.callback;

public interface BooleanCallback {
	void onCallBack(boolean success);
}
