/*
 * Reads and writes favourite records in the SQLite table t_fav through the DBHelper that each DAO
 * instance creates. Writes use replace, so whether an existing row is overwritten depends on the
 * table's unique keys. Reads turn each cursor row into a FavModel via getFavModelByCursor. Paged
 * listing builds its LIMIT clause with getLimitStrByCurPage. The read methods catch exceptions and
 * return an empty list or null.
 */
package com.sz9091.android.ggphysics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sz9091.android.ggphysics.config.GlobalConstant;
import com.sz9091.android.ggphysics.model.FavModel;
import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FavModelDao {
    DBHelper dbHelper ;
    public FavModelDao(Context context){
        dbHelper = new DBHelper(context);
    }

    /**
     * curPage is 1-based and selects a window of LIMIT rows.
     */
    public List<FavModel> getAllFavModels(int curPage){
        LogUtil.d("jife","==getAllFavModels====");
        List<FavModel> lst = new ArrayList<>();
        try{
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String selection = "isVaild=?";
            String[] selectionArgs = {String.valueOf(1)};
            // Only rows with isVaild = 1 are read, grouped by title so each title appears once,
            // newest updatedate first.
            try (Cursor cursor = db.query("t_fav", null, selection, selectionArgs,
                    "title", null,  "updatedate desc ", getLimitStrByCurPage(curPage))) {

                while (cursor.moveToNext()){
                    FavModel favModel = getFavModelByCursor(cursor);
                    lst.add(favModel);
                }
            }
        }catch (Exception e){
            LogUtil.e("jife","==getAllFavModels=e:"+e.toString());
        }
        return lst;
    }

    /**
     * updatedate is stamped with the current time on every call, so a rewritten favourite sorts
     * first in getAllFavModels. Returns the row ID, or -1 if SQLite reports an error.
     */
    public long  insertOrUpdate(FavModel model){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title",model.getTitle());
        values.put("desc",model.getDesc());
        values.put("content",model.getContent());
        values.put("favId", model.getFavId());
        values.put("isVaild",model.getIsVaild());
        values.put("updatedate",System.currentTimeMillis());
        long id = db.replace("t_fav", null, values);
            LogUtil.d("jife","==insertOrUpdate=="+id);
        return id;
    }




    /**
     * If several rows share favId, the last one read wins. Returns null when nothing matches or
     * the query throws.
     */
    public FavModel findFavModelById(String favId){
        FavModel favModel = null;
        try{
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String selection = "favId=? ";
            String[] selectionArgs = {favId};
            try (Cursor cursor = db.query("t_fav", null, selection, selectionArgs, null, null, null, null)) {
                while (cursor.moveToNext()){
                     favModel = getFavModelByCursor(cursor);
                }
            }
        }catch (Exception e){

        }
        return favModel;
    }



    /**
     * The cursor must already be on a row that has these columns; updatedate is not copied into
     * the model.
     */
    public FavModel getFavModelByCursor(Cursor cursor){
        FavModel favModel = new FavModel();
        int isVaild = cursor.getInt(cursor.getColumnIndex("isVaild"));
        favModel.setIsVaild(isVaild);
        String favId = cursor.getString(cursor.getColumnIndex("favId"));
        favModel.setFavId(favId);
        String title = cursor.getString(cursor.getColumnIndex("title"));
        favModel.setTitle(title);
        String desc = cursor.getString(cursor.getColumnIndex("desc"));
        favModel.setDesc(desc);
        String  content= cursor.getString(cursor.getColumnIndex("content"));
        favModel.setContent(content);
            return favModel;
    }


    // SQLite limit clause: "offset,count"
    public static String getLimitStrByCurPage(int curPage){
        // Example: curPage 3 gives start 40 and the string "40,20"; curPage 1 gives "0,20".
        int start = GlobalConstant.LIMIT * (curPage - 1);
        int count = GlobalConstant.LIMIT;
        return new StringBuffer(String.valueOf(start)).append(",").append(String.valueOf(count)).toString();
    }

}
