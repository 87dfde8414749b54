/*
 * Immutable home-page entry holding a drawable resource, a title and an int type, all set by the
 * constructor, with no setters.
 */
package com.sz9091.android.ggphysics.model;

/**
 * 首页章节项
 */
public class MainHomeItem {
    int imgRes;
    String title;
    int type;

    public MainHomeItem(int imgRes, String title, int type) {
        this.imgRes = imgRes;
        this.title = title;
        this.type = type;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
