/*
 * Holds the content URI, column names and projection for Task rows; TaskDao matches single rows on
 * TASK_ID and, when no sort order is given, orders queries by TASK_DATETIME_START descending.
 */
package cn.norbevio.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class TaskContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://cn.norbevio.provider.IWordContentProvider/tasks");

    public static final String TASK_ID = "task_id";
    public static final String TASK_NAME = "task_name";
    public static final String TASK_STATUS = "task_status";
    public static final String TASK_ORDER = "task_order";
    public static final String TASK_DATETIME_START = "task_datetime_start";

    /**
     * Cursor columns come back in this array's order.
     */
    public static String[] PROJECTION = new String[]{
            _ID,
            TASK_ID,
            TASK_NAME,
            TASK_STATUS,
            TASK_ORDER,
            TASK_DATETIME_START
    };

}
