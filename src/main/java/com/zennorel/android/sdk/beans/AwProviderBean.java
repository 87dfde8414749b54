/*
 * One ad provider of a config: its id i, its comma-separated key list k, an int o and the shared
 * global settings.
 */
package com.zennorel.android.sdk.beans;

public class AwProviderBean {
    private int i;
    private String k;
    private int o;
    private AwGlobalBean global;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public void setK(String k) {
        this.k = k;
    }

    /** n-th key of the comma-separated list, counting from 1; "" when absent. */
    public String getK(int n) {
        // For example, k "a, b" with n 2 gives "b" after trimming. n 0, n 3 or a null k each give
        // "".
        String[] keys = k == null ? new String[0] : k.split(",");
        return n >= 1 && n <= keys.length ? keys[n - 1].trim() : "";
    }

    public void setO(int o) {
        this.o = o;
    }

    public AwGlobalBean getGlobal() {
        return global;
    }

    public void setGlobal(AwGlobalBean global) {
        this.global = global;
    }
}
