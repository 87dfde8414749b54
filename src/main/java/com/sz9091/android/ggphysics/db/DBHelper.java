/*
 * Opens the app's SQLite database, creating the favorites table and its index from FavModel's SQL
 * on first use.
 */
package com.sz9091.android.ggphysics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sz9091.android.ggphysics.model.FavModel;

/**
 * 数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ggphysics.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FavModel.CREATE_TABLE_SQL);
        db.execSQL(FavModel.CREATE_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so all stored favorites are lost on
        // upgrade.
        db.execSQL(FavModel.DROP_TABLE_SQL);
        onCreate(db);
    }
}
