/*
 * Banner sizes; the size calculation treats AUTO like 320X50.
 */
package com.zennorel.android.sdk.publish.enumbean;

public enum ViewSize {
    SCLOTH_SIZE_AUTO, SCLOTH_SIZE_320X50, SCLOTH_SIZE_728X90
}
