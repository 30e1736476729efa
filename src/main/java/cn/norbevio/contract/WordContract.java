/*
 * Holds the content URI, column names and projection for Word rows; WordDao matches single rows on
 * WORD_ID and, by default, sorts queries by WORD_SPELLING ascending.
 */
package cn.norbevio.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class WordContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://cn.norbevio.provider.IWordContentProvider/words");


    public static final String WORD_ID = "word_id";
    /**
     * The constants from spelling through update time are reused by both view contracts, so
     * renaming one changes those projections as well.
     */
    public static final String WORD_SPELLING = "word_spelling";
    public static final String WORD_PRONOUNCIATION = "word_pronounciation";
    public static final String WORD_CLASS = "word_class";
    public static final String WORD_COMMENT = "word_comment";
    public static final String WORD_SENTENCE = "word_sentence";
    public static final String WORD_DATETIME_UPDATE = "word_datetime_update";


    public static String[] PROJECTION = new String[]{
            _ID,
            WORD_ID,
            WORD_SPELLING,
            WORD_PRONOUNCIATION,
            WORD_CLASS,
            WORD_COMMENT,
            WORD_SENTENCE,
            WORD_DATETIME_UPDATE
    };

}
