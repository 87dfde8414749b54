/*
 * Image resource id and title for a list row, exposed through getters only.
 */
package com.sz9091.android.ggphysics.model;

/**
 * 发现页列表项
 */
public class MainListItem {
    int imgResId;
    String title;

    public int getImgResId() {
        return imgResId;
    }

    public String getTitle() {
        return title;
    }
}
