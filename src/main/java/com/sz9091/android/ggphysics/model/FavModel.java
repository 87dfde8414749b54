/*
 * Holds one saved favourite entry as a Serializable object and supplies the SQL text for the t_fav
 * table that stores such entries. The column-name constants are shared by the create statement,
 * the unique index and any code that reads or writes rows, so renaming one changes the schema
 * everywhere it is used. Rows are looked up by favId, while _id is only the SQLite row id.
 */
package com.sz9091.android.ggphysics.model;

import java.io.Serializable;

//收藏模型
public class FavModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String TABLE_NAME = "t_fav";
    public static final String COLUMN_FAVID = "favId";  //收藏主id
    public static final String COLUMN_ISVAILD = "isVaild";  //0(无效),1(有效)
    public static final String COLUMN_UPDATEDATE = "updatedate";  //更新日期
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESC = "desc";
    public static final String COLUMN_CONTENT = "content";
    /**
     * Builds the columns in this order: _id, favId, title, desc, content, isVaild, updatedate. IF
     * NOT EXISTS lets the statement run again on an existing database without error.
     */
    public static String CREATE_TABLE_SQL = new StringBuffer().append("create table IF NOT EXISTS  ").append(TABLE_NAME).append(" ( ")
            .append("_id integer primary key autoincrement,").append(COLUMN_FAVID).append(" text,").append(COLUMN_TITLE).append(" text,")
            .append(COLUMN_DESC).append(" text,").append(COLUMN_CONTENT).append(" text,")
            .append(COLUMN_ISVAILD).append(" int,").append(COLUMN_UPDATEDATE).append(" long").append(")").toString();

    public static String DROP_TABLE_SQL = " DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Because the index is UNIQUE, inserting a second row with the same favId fails unless the
     * insert uses a conflict clause. The statement has no IF NOT EXISTS, so running it a second
     * time fails.
     */
    public static String CREATE_INDEX = "CREATE UNIQUE INDEX mycolumn_index ON " + TABLE_NAME + "(" + COLUMN_FAVID + ")";

    String favId;  //主id
    int isVaild;  //0(无效),1(有效)
    long updatedate;  //更新日期
    String title;
    String desc;
    String content;

    public FavModel() {
        super();
    }


    /**
     * Arguments come in the order favId, isVaild, title, desc, content, updatedate, which differs
     * from the column order of the create statement, so match them by name and not by position.
     */
    public FavModel(String favId, int isVaild, String title, String desc, String content, long updatedate) {
        super();
        this.favId = favId;
        this.isVaild = isVaild;
        this.title = title;
        this.desc = desc;
        this.content = content;
        this.updatedate = updatedate;
    }

    public String getFavId() {
        return favId;
    }

    public void setFavId(String favId) {
        this.favId = favId;
    }

    public int getIsVaild() {
        return isVaild;
    }

    public void setIsVaild(int isVaild) {
        this.isVaild = isVaild;
    }

    public long getUpdatedate() {
        return updatedate;
    }


    public void setUpdatedate(long updatedate) {
        this.updatedate = updatedate;
    }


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

    @Override
    public String toString() {
        return "FavModel [favId=" + favId + ", isVaild=" + isVaild + ", title=" + title + ", desc="
                + desc + ", content=" + content + ", updatedate=" + updatedate + "]";
    }

}
