/*
 * Lists the columns read from the PlainWordView view: the _ID column plus column names taken from
 * the PlainTag, TagWord and Word contracts, so renaming one of those constants changes this
 * projection too.
 */
package cn.norbevio.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PlainWordViewContract {

    public static final Uri CONTENT_URI = Uri.parse("content://cn.norbevio.provider.IWordContentProvider/plainwordview");


    /**
     * The class does not implement BaseColumns, so _ID is qualified here; the trailing comma is
     * legal Java and adds no column.
     */
    public static final String[] PROJECTION = new String[]{
            BaseColumns._ID,
            PlainTagContract.PLAINTAG_ID_PLAIN,
            PlainTagContract.PLAINTAG_ID_TAG,
            TagWordContract.TAGWORD_ID_WORD,
            WordContract.WORD_SPELLING,
            WordContract.WORD_PRONOUNCIATION,
            WordContract.WORD_CLASS,
            WordContract.WORD_COMMENT,
            WordContract.WORD_SENTENCE,
            WordContract.WORD_DATETIME_UPDATE,
    };
}
