/*
 * Bmob content row. Its content field holds HTML that ContentDetailActivity renders and scans for
 * img tags, and its inherited objectId keys local favorites.
 */
package com.sz9091.android.ggphysics.model;

import cn.bmob.v3.BmobObject;

/**
 * 内容表
 */
public class PhysicsContent extends BmobObject {
    String title;
    String desc;
    String content;
    String tag;
    /**
     * A drawable resource id, held as an int and settable, unlike tag, which has only a getter.
     */
    int imgRes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }
}
