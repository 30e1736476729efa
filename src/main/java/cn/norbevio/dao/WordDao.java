/*
 * Runs insert, update, delete and query calls against the Word table. The id-based methods match
 * WORD_ID against the id bound as the only argument, and the other methods pass the caller's
 * selection through. Queries return cursors over WordContract.PROJECTION, or null if the query
 * throws; the write methods let exceptions through.
 */
package cn.norbevio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.norbevio.contract.WordContract;

public final class WordDao extends AbstractDao {
    public WordDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public int updateById(ContentValues values, String id) {
        String selection = WordContract.WORD_ID + " = ? ";
        String[] selectionargs = {id};
        // Returns the number of rows changed, which is 0 when no word has that id.
        return db.update("Word", values, selection, selectionargs);
    }

    @Override
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return db.update("Word", values, selection, selectionArgs);
    }

    @Override
    public int delete(String selection, String[] selectionArgs) {
        return db.delete("Word", selection, selectionArgs);
    }

    @Override
    public long insert(ContentValues values) {
        // Returns the new row id, or -1 on failure.
        return db.insert("Word", null, values);
    }

    @Override
    public Cursor queryById(String id) {
        String selection = WordContract.WORD_ID + " = ? ";
        String[] selectionargs = {id};
        Cursor cursor = null;
        try {
            cursor = db.query("Word", WordContract.PROJECTION, selection, selectionargs, null, null, null);
        } catch (Exception e) {
            // a failed query returns null
        }
        return cursor;
    }

    @Override
    public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // A null or empty sortOrder falls back to word_spelling ascending, so words are listed
        // from A to Z by default.
        String orderBy = TextUtils.isEmpty(sortOrder) ? WordContract.WORD_SPELLING + " ASC" : sortOrder;
        try {
            cursor = db.query("Word", WordContract.PROJECTION, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            // a failed query returns null
        }
        return cursor;
    }

    @Override
    public int deleteById(String id) {

        String selection = WordContract.WORD_ID + " = ? ";
        String[] selectionargs = {id};
        // Returns the number of rows deleted.
        return db.delete("Word", selection, selectionargs);
    }
}
