/*
 * Bmob row for a home-page recommendation, holding a contentId string, a title and a publication
 * date string, all readable and writable.
 */
package com.sz9091.android.ggphysics.model;

import cn.bmob.v3.BmobObject;

/**
 * 首页推荐表
 */
public class PhysicsHomeRecommond extends BmobObject {
    String contentId;
    String title;
    String pubDate;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
