/*
 * Holds the content URI, column names and projection for PlainTag rows; PlainTagDao queries with
 * PROJECTION and matches single rows on PLAINTAG_ID.
 */
package cn.norbevio.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PlainTagContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://cn.norbevio.provider.IWordContentProvider/plaintags");


    public static final String PLAINTAG_ID = "plaintag_id";
    public static final String PLAINTAG_ID_PLAIN = "plaintag_id_plain";
    /**
     * Also the column that PlainWordViewDao.queryById filters on, and part of the
     * PlainWordViewContract projection.
     */
    public static final String PLAINTAG_ID_TAG = "plaintag_id_tag";

    public static String[] PROJECTION = new String[]{
            _ID,
            PLAINTAG_ID,
            PLAINTAG_ID_PLAIN,
            PLAINTAG_ID_TAG
    };


}
