/*
 * Checks that FavModelDao closes every cursor it reads with. A row is inserted through the normal
 * helper. The dao's dbHelper is then swapped for one whose readable database opens the same file
 * read-only with a cursor factory that records each cursor. After two reads there must be two
 * recorded cursors, both closed.
 */
package com.sz9091.android.ggphysics.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.sz9091.android.ggphysics.model.FavModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavModelDaoTest {

    @Test
    public void readsCloseTheirCursors() {
        Application app = RuntimeEnvironment.getApplication();
        List<Cursor> cursors = new ArrayList<>();
        FavModelDao dao = new FavModelDao(app);
        // The insert runs before the swap, so it goes through the real helper and the read-only
        // connection is used only for reads.
        dao.insertOrUpdate(new FavModel("f1", 1, "收藏", "", "<p>1</p>", 0));
        dao.dbHelper = new DBHelper(app) {
            @Override
            public SQLiteDatabase getReadableDatabase() {
                // The factory builds ordinary SQLiteCursor objects and keeps each one, so their
                // closed state can be checked after the dao returns.
                return SQLiteDatabase.openDatabase(app.getDatabasePath("ggphysics.db").getPath(), (db, driver, table, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, table, query);
                    cursors.add(cursor);
                    return cursor;
                }, SQLiteDatabase.OPEN_READONLY);
            }
        };
        assertEquals(1, dao.getAllFavModels(1).size());
        assertEquals("收藏", dao.findFavModelById("f1").getTitle());
        // Exactly two cursors, one per read, so neither method opens an extra query.
        assertEquals(2, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
