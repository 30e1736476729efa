/*
 * Every test class extends this and runs under Robolectric. setUpDevice runs before each test and
 * sets the state the helpers rely on: the application and resolver fields, and the app folder on
 * the card. start builds an activity through setup and then drains the main looper, so work posted
 * while starting is done before the test looks. Rows get random UUID ids, which the insert helpers
 * return so tests can link words, books and plans.
 */
package cn.norbevio;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.norbevio.contract.TagContract;
import cn.norbevio.contract.TagWordContract;
import cn.norbevio.contract.WordContract;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a mounted SD card, AsyncTasks run in place, rows put in through the provider. */
@RunWith(RobolectricTestRunner.class)
public abstract class IWordTestBase {
    protected Application app;
    protected ContentResolver resolver;
    /**
     * JUnit makes a new instance for each test, so this count starts from zero in every test.
     */
    private int wordsInserted = 0;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A task's background step runs on the calling thread as soon as the task is executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        external("iWord").mkdirs();
    }

    public static void idle() {
        // Runs everything now queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    Intent intent(Class<?> activityClass, String... extras) {
        Intent intent = new Intent(app, activityClass);
        // Extras come in name and value pairs: intent(X, "planid", "p1") puts planid=p1, and an
        // odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    public String insertTag(String name) {
        // A random id, returned so that words and plans can be linked to the book.
        String tagId = UUID.randomUUID().toString();
        ContentValues values = new ContentValues();
        values.put("tag_id", tagId);
        values.put("tag_name", name);
        values.put("tag_count", 0);
        values.put("tag_createdate", "2026-12-10");
        resolver.insert(TagContract.CONTENT_URI, values);
        return tagId;
    }

    public String insertWord(String tagId, String spelling, String classes, String comments, String sentence) {
        String wordId = UUID.randomUUID().toString();
        ContentValues values = new ContentValues();
        values.put("word_id", wordId);
        values.put("word_spelling", spelling);
        values.put("word_pronounciation", "");
        values.put("word_class", classes);
        values.put("word_comment", comments);
        values.put("word_sentence", sentence);
        // each word a minute older than the one before: lists sorted by update time show them in order
        values.put("word_datetime_update", String.format("2026-12-10 08:%02d:00", 59 - wordsInserted++));
        resolver.insert(WordContract.CONTENT_URI, values);
        // The word belongs to the book only once this link row joins the two.
        ContentValues link = new ContentValues();
        link.put("tagword_id", UUID.randomUUID().toString());
        link.put("tagword_id_tag", tagId);
        link.put("tagword_id_word", wordId);
        resolver.insert(TagWordContract.CONTENT_URI, link);
        return wordId;
    }

    /** the value of one column of the first row that the query finds, or null */
    public String value(Uri uri, String column, String selection, String... args) {
        // A null projection returns every column.
        Cursor cursor = resolver.query(uri, null, selection, args, null);
        try {
            // An empty result gives null; when several rows match, only the first is read.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
        } finally {
            cursor.close();
        }
    }

    public int count(Uri uri, String selection, String... args) {
        Cursor cursor = resolver.query(uri, null, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int tagCount(String tagId) {
        // The book's row is addressed by its id appended to the URI; a missing book gives null,
        // which parseInt rejects with NumberFormatException.
        return Integer.parseInt(value(Uri.withAppendedPath(TagContract.CONTENT_URI, tagId), "tag_count", null));
    }

    /** the list that a dialog shows as its view */
    static ListView dialogList(Dialog dialog) {
        // Expects the dialog's list to be the first child of the AlertDialog's custom-view frame.
        return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
    }

    /** a context menu item as a long press on a list row hands it over */
    static MenuItem menuItem(int id, ContextMenu.ContextMenuInfo info) {
        // Overridden to return the given info, which onContextItemSelected reads to find the
        // pressed row.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }
}
