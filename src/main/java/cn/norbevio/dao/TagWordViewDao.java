/*
 * Reads rows from the TagWordView view. Only the two query methods are overridden, so the
 * inherited write methods return 0 without touching the database. Both query methods return null
 * if the query throws.
 */
package cn.norbevio.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norbevio.contract.TagWordContract;
import cn.norbevio.contract.TagWordViewContract;
import cn.norbevio.contract.WordContract;

public final class TagWordViewDao extends AbstractDao {
    public TagWordViewDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public Cursor queryById(String id) {
        // The id is matched against tagword_id_tag, so a call returns every word row for that tag,
        // sorted by word_spelling from A to Z.
        String selection = TagWordContract.TAGWORD_ID_TAG + " = ? ";
        String[] selectionargs = {id};
        String orderBy = WordContract.WORD_SPELLING + " ASC";
        Cursor cursor = null;
        try {
            cursor = db.query("TagWordView", TagWordViewContract.PROJECTION, selection, selectionargs, null, null, orderBy);
        } catch (Exception e) {
            // a failed query returns null
        }
        return cursor;
    }

    @Override
    public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            // A null projection makes SQLite return all of the view's columns, not only those in
            // TagWordViewContract.PROJECTION.
            cursor = db.query("TagWordView", null, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            // a failed query returns null
        }
        return cursor;
    }
}
