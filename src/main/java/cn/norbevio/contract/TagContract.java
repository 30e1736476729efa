/*
 * Holds the content URI, column names and projection for Tag rows; TagDao matches single rows on
 * TAG_ID and, by default, sorts queries on TAG_CREATE_DATE descending.
 */
package cn.norbevio.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class TagContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://cn.norbevio.provider.IWordContentProvider/tags");


    public static final String TAG_ID = "tag_id";
    public static final String TAG_NAME = "tag_name";
    public static final String TAG_COUNT = "tag_count";
    public static final String TAG_CREATE_DATE = "tag_createdate";


    public static final String[] PROJECTION = new String[]{
            _ID,
            TAG_ID,
            TAG_NAME,
            TAG_COUNT,
            TAG_CREATE_DATE
    };

}
