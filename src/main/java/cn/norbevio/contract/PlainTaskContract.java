/*
 * Holds the content URI, column names and projection for PlainTask rows; PlainTaskDao queries with
 * PROJECTION and matches single rows on PLAINTASK_ID.
 */
package cn.norbevio.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PlainTaskContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://cn.norbevio.provider.IWordContentProvider/plaintasks");

    public static final String PLAINTASK_ID = "plaintask_id";
    public static final String PLAINTASK_ID_PLAIN = "plaintask_id_plain";
    public static final String PLAINTASK_ID_TASK = "plaintask_id_task";

    /**
     * Cursor columns come back in this array's order.
     */
    public static String[] PROJECTION = new String[]{
            _ID,
            PLAINTASK_ID,
            PLAINTASK_ID_PLAIN,
            PLAINTASK_ID_TASK
    };

}
