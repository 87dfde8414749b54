/*
 * Error codes handed to listeners when a layer fails, each pairing a numeric code from 1001 to
 * 1008 with a short message.
 */
package com.zennorel.android.sdk.publish.enumbean;

public enum LayerErrorCode {
    ERROR_CONFING(1001, "config closed"),
    ERROR_NON_CONFING(1002, "no config"),
    ERROR_BYE(1003, "no provider filled"),
    ERROR_BYE_NO(1004, "no provider left"),
    ERROR_INVALID(1005, "invalid config"),
    ERROR_NETWORK_ERROR(1006, "network error"),
    ERROR_NO_FILL(1007, "no fill"),
    ERROR_INTERNAL(1008, "internal error");

    /**
     * This numeric code is what SplashAdapterCallback records for each failed provider.
     */
    private final int code;
    private final String msg;

    LayerErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
