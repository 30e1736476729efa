/*
 * Holds the content URI and column names for Plain rows. It also gathers them, with the inherited
 * _ID column, into the PROJECTION array that PlainDao passes to both of its query methods.
 */
package cn.norbevio.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PlainContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://cn.norbevio.provider.IWordContentProvider/plains");


    public static final String PLAIN_ID = "plain_id";
    public static final String PLAIN_NAME = "plain_name";
    public static final String PLAIN_STATUS = "plain_status";
    public static final String PLAIN_TYPE = "plain_type";
    public static final String PLAIN_START = "plain_datetime_start";
    public static final String PLAIN_END = "plain_datetime_end";
    public static final String PLAIN_NEXT_TASK_ID = "plain_next_task_id";

    /**
     * Cursors built from this array return their columns in this order, so any read by column
     * index depends on it.
     */
    public static final String[] PROJECTION = new String[]{
            _ID,
            PLAIN_ID,
            PLAIN_NAME,
            PLAIN_STATUS,
            PLAIN_TYPE,
            PLAIN_START,
            PLAIN_END,
            PLAIN_NEXT_TASK_ID
    };

}
