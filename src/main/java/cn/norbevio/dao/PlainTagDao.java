/*
 * Runs insert, update, delete and query calls against the PlainTag table. The id-based methods
 * match PLAINTAG_ID against the bound id, and the other methods pass the caller's selection
 * through. Queries return cursors over PlainTagContract.PROJECTION, or null on failure. Unlike the
 * other table DAOs here, updateById catches exceptions and reports 0, so a caller cannot tell a
 * failed update from one that matched no row.
 */
package cn.norbevio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norbevio.contract.PlainTagContract;

public final class PlainTagDao extends AbstractDao {
    public PlainTagDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public int updateById(ContentValues values, String id) {
        String selection = PlainTagContract.PLAINTAG_ID + " = ? ";
        String[] selectionargs = {id};
        try {
            return db.update("PlainTag", values, selection, selectionargs);
        } catch (Exception e) {
            // a failed update counts as no rows changed
        }
        return 0;
    }

    @Override
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        // A null selection updates every row of the table.
        return db.update("PlainTag", values, selection, selectionArgs);
    }

    @Override
    public int delete(String selection, String[] selectionArgs) {
        return db.delete("PlainTag", selection, selectionArgs);
    }

    @Override
    public long insert(ContentValues values) {
        // Returns the new row id, or -1 on failure.
        return db.insert("PlainTag", null, values);
    }

    @Override
    public Cursor queryById(String id) {
        String selection = PlainTagContract.PLAINTAG_ID + " = ? ";
        String[] selectionargs = {id};
        Cursor cursor = null;
        try {
            cursor = db.query("PlainTag", PlainTagContract.PROJECTION, selection, selectionargs, null, null, null);
        } catch (Exception e) {
            // a failed query returns null
        }
        return cursor;
    }

    @Override
    public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            // No default order is applied here, so with a null sortOrder SQLite returns rows in no
            // guaranteed order.
            cursor = db.query("PlainTag", PlainTagContract.PROJECTION, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            // a failed query returns null
        }
        return cursor;
    }

    @Override
    public int deleteById(String id) {

        String selection = PlainTagContract.PLAINTAG_ID + " = ? ";
        String[] selectionargs = {id};
        return db.delete("PlainTag", selection, selectionargs);
    }
}
