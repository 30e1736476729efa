/*
 * Runs insert, update, delete and query calls against the Plain table of the SQLiteDatabase handed
 * to its constructor. The id-based methods build a plain_id = ? selection with the id as its only
 * bound argument, and the other methods pass the caller's selection straight through. Queries
 * return cursors over PlainContract.PROJECTION and yield null instead of throwing, while update
 * and delete let exceptions reach the caller.
 */
package cn.norbevio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.norbevio.contract.PlainContract;

public final class PlainDao extends AbstractDao {
    public PlainDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public int updateById(ContentValues values, String id) {
        //id为plainid
        String selection = PlainContract.PLAIN_ID + " = ? ";
        // Binding the id as an argument, rather than pasting it into the SQL, keeps quotes in an
        // id from breaking the statement.
        String[] selectionargs = {id};
        return db.update("Plain", values, selection, selectionargs);
    }

    @Override
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return db.update("Plain", values, selection, selectionArgs);
    }

    @Override
    public int delete(String selection, String[] selectionArgs) {
        return db.delete("Plain", selection, selectionArgs);
    }

    @Override
    public long insert(ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return db.insert("Plain", null, values);
    }

    @Override
    public Cursor queryById(String id) {
        String selection = PlainContract.PLAIN_ID + " = ? ";
        String[] selectionargs = {id};
        Cursor cursor = null;
        try {
            cursor = db.query("Plain", PlainContract.PROJECTION, selection, selectionargs, null, null, null);
        } catch (Exception e) {
            // a failed query returns null
        }
        return cursor;
    }

    @Override
    public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the newest
        // plain_datetime_start first.
        String orderBy = TextUtils.isEmpty(sortOrder) ? PlainContract.PLAIN_START + " DESC" : sortOrder;
        try {
            cursor = db.query("Plain", PlainContract.PROJECTION, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            // a failed query returns null
        }
        return cursor;
    }

    @Override
    public int deleteById(String id) {

        String selection = PlainContract.PLAIN_ID + " = ? ";
        String[] selectionargs = {id};
        return db.delete("Plain", selection, selectionargs);
    }
}
