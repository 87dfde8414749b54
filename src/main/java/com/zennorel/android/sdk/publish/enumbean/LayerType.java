/*
 * Layer kinds with their numeric type; AwClothEventService keys its config requests by this
 * number.
 */
package com.zennorel.android.sdk.publish.enumbean;

public enum LayerType {
    TYPE_SCLOTH(1), TYPE_BCLOTH(2), TYPE_SPLASH(6);

    private final int type;

    LayerType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
