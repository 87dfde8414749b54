/*
 * Plain holder for an exam group's title, tag and year; year can be set but has no getter here.
 */
package com.sz9091.android.ggphysics.model;

/**
 * 模拟试卷分组（按标题、标签、年份统计）
 */
public class PhysicsExam {
    String groupTitle;
    String tag;
    String year;

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
