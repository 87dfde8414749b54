/*
 * Splash config result: the ints sp and i and the provider list ns. ns has no setter, so it is
 * filled only by reflection such as parseObject.
 */
package com.zennorel.android.sdk.beans;

import java.util.List;

public class AwResultBean {
    private int sp;
    private int i;
    private List<AwProviderBean> ns;

    public int getSp() {
        return sp;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public int getI() {
        return i;
    }

    public List<AwProviderBean> getNs() {
        return ns;
    }
}
