/*
 * Reads rows from the PlainWordView view only. Just the two query methods are overridden, so the
 * inherited write methods do nothing and return 0. Both return cursors over
 * PlainWordViewContract.PROJECTION, or null if the query fails.
 */
package cn.norbevio.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norbevio.contract.PlainTagContract;
import cn.norbevio.contract.PlainWordViewContract;
import cn.norbevio.contract.WordContract;

public final class PlainWordViewDao extends AbstractDao {
    public PlainWordViewDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public Cursor queryById(String id) {
        // The id is matched against plaintag_id_tag, so one call can return many rows; for
        // example, id "3" yields every row whose plaintag_id_tag is 3, with the newest
        // word_datetime_update first.
        String selection = PlainTagContract.PLAINTAG_ID_TAG + " = ? ";
        String[] selectionargs = {id};
        String orderBy = WordContract.WORD_DATETIME_UPDATE + " DESC";
        Cursor cursor = null;
        try {
            cursor = db.query("PlainWordView", PlainWordViewContract.PROJECTION, selection, selectionargs, null, null, orderBy);
        } catch (Exception e) {
            // a failed query returns null
        }
        return cursor;
    }

    @Override
    public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            cursor = db.query("PlainWordView", PlainWordViewContract.PROJECTION, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            // a failed query returns null
        }
        return cursor;
    }

}
