/*
 * Holds the content URI, column names and projection for TagWord rows; TagWordDao matches single
 * rows on TAGWORD_ID, and TAGWORD_ID_TAG is also the filter column in TagWordViewDao.queryById.
 */
package cn.norbevio.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class TagWordContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://cn.norbevio.provider.IWordContentProvider/tagwords");


    public static final String TAGWORD_ID = "tagword_id";
    public static final String TAGWORD_ID_TAG = "tagword_id_tag";
    public static final String TAGWORD_ID_WORD = "tagword_id_word";

    public static String[] PROJECTION = new String[]{
            _ID,
            TAGWORD_ID,
            TAGWORD_ID_TAG,
            TAGWORD_ID_WORD
    };

}
