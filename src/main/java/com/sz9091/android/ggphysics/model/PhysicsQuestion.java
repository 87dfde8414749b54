/*
 * Bmob row for a multiple-choice question with a title, four options qa to qd, an answer, an
 * explan and an intention, all read-only.
 */
package com.sz9091.android.ggphysics.model;

import cn.bmob.v3.BmobObject;

/**
 * 试题表
 */
public class PhysicsQuestion extends BmobObject {
    String title;
    String qa;
    String qb;
    String qc;
    String qd;
    String answer;
    String explan;
    String intention;
    /**
     * 用户是否已作答（本地状态）
     */
    boolean isHasOp;

    public String getTitle() {
        return title;
    }

    public String getQa() {
        return qa;
    }

    public String getQb() {
        return qb;
    }

    public String getQc() {
        return qc;
    }

    public String getQd() {
        return qd;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplan() {
        return explan;
    }

    public String getIntention() {
        return intention;
    }

    public boolean isHasOp() {
        return isHasOp;
    }

    /**
     * The only setter in the class, so this answered flag is the one field callers change after
     * loading.
     */
    public void setIsHasOp(boolean isHasOp) {
        this.isHasOp = isHasOp;
    }
}
