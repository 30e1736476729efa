/*
 * Runs insert, update, delete and query calls against the TagWord table. The id-based methods
 * match TAGWORD_ID against the id bound as the only argument, and the other methods pass the
 * caller's selection to SQLite unchanged. Queries return cursors over TagWordContract.PROJECTION,
 * or null if the query throws; the write methods let exceptions through.
 */
package cn.norbevio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norbevio.contract.TagWordContract;

public final class TagWordDao extends AbstractDao {
    public TagWordDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public int updateById(ContentValues values, String id) {
        String selection = TagWordContract.TAGWORD_ID + " = ? ";
        String[] selectionargs = {id};
        // Returns the number of rows changed, which is 0 if no row matched the id.
        return db.update("TagWord", values, selection, selectionargs);
    }

    @Override
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        // A null selection updates every TagWord row.
        return db.update("TagWord", values, selection, selectionArgs);
    }

    @Override
    public int delete(String selection, String[] selectionArgs) {
        return db.delete("TagWord", selection, selectionArgs);
    }

    @Override
    public long insert(ContentValues values) {
        // Returns the new row id, or -1 on failure.
        return db.insert("TagWord", null, values);
    }

    @Override
    public Cursor queryById(String id) {
        String selection = TagWordContract.TAGWORD_ID + " = ? ";
        String[] selectionargs = {id};
        Cursor cursor = null;
        try {
            cursor = db.query("TagWord", TagWordContract.PROJECTION, selection, selectionargs, null, null, null);
        } catch (Exception e) {
            // a failed query returns null
        }
        return cursor;
    }

    @Override
    public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            // No default ORDER BY is added, so a null sortOrder leaves row order undefined.
            cursor = db.query("TagWord", TagWordContract.PROJECTION, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            // a failed query returns null
        }
        return cursor;
    }

    @Override
    public int deleteById(String id) {

        String selection = TagWordContract.TAGWORD_ID + " = ? ";
        String[] selectionargs = {id};
        // Returns how many rows were deleted.
        return db.delete("TagWord", selection, selectionargs);
    }
}
