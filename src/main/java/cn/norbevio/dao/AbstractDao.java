/*
 * Serves as the base for the table and view DAOs: each subclass stores a SQLiteDatabase in db from
 * its constructor and must implement the two query methods. Subclasses may override the write
 * methods, whose defaults do nothing and return 0.
 */
package cn.norbevio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractDao {
    public SQLiteDatabase db;

    public int updateById(ContentValues values, String id) {
        return 0;
    }

    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public int delete(String selection, String[] selectionArgs) {
        return 0;
    }

    public long insert(ContentValues values) {
        return 0L;
    }

    public abstract Cursor queryById(String id);

    public abstract Cursor query(String selection, String[] selectionArgs, String sortOrder);

    public int deleteById(String id) {
        return 0;
    }
}
