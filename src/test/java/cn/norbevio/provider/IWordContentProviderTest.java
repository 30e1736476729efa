/*
 * Exercises the app's content provider through the resolver: inserts, table and item queries,
 * updates and deletes, the links that keep a tag's word count, the joined views, MIME types,
 * unknown URIs and a schema upgrade. Rows are written with put or the base helpers and read back
 * with count and value, so every assert checks what the provider stores. Deletes of a plan, a tag
 * or a word are also checked for the rows they remove from linked tables.
 */
package cn.norbevio.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.norbevio.IWordTestBase;
import cn.norbevio.contract.PlainContract;
import cn.norbevio.contract.PlainTagContract;
import cn.norbevio.contract.PlainTaskContract;
import cn.norbevio.contract.PlainWordViewContract;
import cn.norbevio.contract.TagContract;
import cn.norbevio.contract.TagWordContract;
import cn.norbevio.contract.TagWordViewContract;
import cn.norbevio.contract.TaskContract;
import cn.norbevio.contract.WordContract;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class IWordContentProviderTest extends IWordTestBase {

    /**
     * Takes columns and values in alternating pairs; an odd count reads past the end and throws
     * ArrayIndexOutOfBoundsException.
     */
    private void put(Uri uri, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        resolver.insert(uri, values);
    }

    /**
     * Writes a task, a plan naming it as next task, and the plan's links to that task and to a tag
     * id. The tag row itself is never created here.
     */
    private void plan(String planId, String taskId, String tagId) {
        put(TaskContract.CONTENT_URI, "task_id", taskId, "task_name", "", "task_status", "Daily",
                "task_order", "0", "task_datetime_start", "2026-12-10 08:00");
        put(PlainContract.CONTENT_URI, "plain_id", planId, "plain_name", "plan", "plain_status", "Daily",
                "plain_type", "0", "plain_datetime_start", "2026-12-10 08:00",
                "plain_datetime_end", "2026-12-20 08:00", "plain_next_task_id", taskId);
        put(PlainTaskContract.CONTENT_URI, "plaintask_id", "pt-" + planId, "plaintask_id_plain", planId,
                "plaintask_id_task", taskId);
        put(PlainTagContract.CONTENT_URI, "plaintag_id", "pg-" + planId, "plaintag_id_plain", planId,
                "plaintag_id_tag", tagId);
    }

    @Test
    public void insertQueryUpdateDeleteOnEachTable() {
        // One plan, one tag and one word leave exactly one row in each of the seven tables below.
        // The TagWord id is made inside insertWord, so it is read back from the table.
        plan("p1", "t1", "g1");
        String tagId = insertTag("book");
        String wordId = insertWord(tagId, "apple", "0", "苹果", "");

        // Each entry holds the table URI, a row id, a column, and the value that column holds.
        // TagWord comes before Word because deleting a word also drops its links, which would
        // empty TagWord before its own turn.
        Object[][] tables = {
                { TagWordContract.CONTENT_URI, value(TagWordContract.CONTENT_URI, "tagword_id", null), "tagword_id_word", wordId },
                { WordContract.CONTENT_URI, wordId, "word_spelling", "apple" },
                { TagContract.CONTENT_URI, tagId, "tag_name", "book" },
                { TaskContract.CONTENT_URI, "t1", "task_status", "Daily" },
                { PlainTaskContract.CONTENT_URI, "pt-p1", "plaintask_id_task", "t1" },
                { PlainTagContract.CONTENT_URI, "pg-p1", "plaintag_id_tag", "g1" },
                { PlainContract.CONTENT_URI, "p1", "plain_name", "plan" },
        };
        for (Object[] table : tables) {
            Uri all = (Uri) table[0];
            Uri one = Uri.withAppendedPath(all, (String) table[1]);
            String column = (String) table[2];
            // The table has one row, and the item URI reads the expected value.
            assertEquals(1, count(all, null));
            assertEquals(table[3], value(one, column, null));

            ContentValues values = new ContentValues();
            values.put(column, "changed");
            assertEquals(1, resolver.update(one, values, null, null));
            assertEquals("changed", value(all, column, null));
            values.put(column, "again");
            // This update selects on the value the previous update wrote, so a count of one also
            // proves that earlier update took.
            assertEquals(1, resolver.update(all, values, column + "=?", new String[] { "changed" }));
            assertEquals("again", value(one, column, null));
            // Deleting by id empties the table, since it held that single row.
            assertEquals(1, resolver.delete(one, null, null));
            assertEquals(0, count(all, null));
        }

        // Deleting a plan by selection also removes its task and both of its link rows.
        plan("p2", "t2", "g2");
        assertEquals(1, resolver.delete(PlainContract.CONTENT_URI, "plain_id=?", new String[] { "p2" }));
        assertEquals(0, count(TaskContract.CONTENT_URI, null));
        assertEquals(0, count(PlainTaskContract.CONTENT_URI, null));
        assertEquals(0, count(PlainTagContract.CONTENT_URI, null));
    }

    @Test
    public void linksKeepTheCountAndViewsJoinTheWords() {
        // Two words in book and one in other give counts of 2 and 1.
        String tagId = insertTag("book");
        String other = insertTag("other");
        String apple = insertWord(tagId, "apple", "0", "苹果", "");
        insertWord(tagId, "book", "0", "书", "");
        insertWord(other, "cat", "0", "猫", "");
        assertEquals(2, tagCount(tagId));

        // The TagWord view, queried with a tag id, returns word columns; its first row here is
        // apple.
        assertEquals("apple", value(Uri.withAppendedPath(TagWordViewContract.CONTENT_URI, tagId), "word_spelling", null));
        assertEquals(2, count(TagWordViewContract.CONTENT_URI, "tagword_id_tag=?", tagId));
        // The plan view stays empty until a PlainTag row links plan p1 to book; it then lists
        // book's two words.
        assertEquals(0, count(PlainWordViewContract.CONTENT_URI, null));
        put(PlainTagContract.CONTENT_URI, "plaintag_id", "pg1", "plaintag_id_plain", "p1", "plaintag_id_tag", tagId);
        assertEquals(2, count(PlainWordViewContract.CONTENT_URI, "plaintag_id_plain=?", "p1"));
        assertEquals("苹果", value(Uri.withAppendedPath(PlainWordViewContract.CONTENT_URI, tagId),
                "word_comment", "word_spelling=?", "apple"));

        // Deleting a word drops its link and lowers its tag's count from two to one.
        resolver.delete(Uri.withAppendedPath(WordContract.CONTENT_URI, apple), null, null);
        assertEquals(1, tagCount(tagId));
        assertEquals(0, count(TagWordContract.CONTENT_URI, "tagword_id_word=?", apple));

        // Deleting the tag drops its plan link and also its remaining word, leaving only cat,
        // while other still counts one.
        resolver.delete(Uri.withAppendedPath(TagContract.CONTENT_URI, tagId), null, null);
        assertEquals(0, count(PlainTagContract.CONTENT_URI, null));
        assertEquals(1, count(WordContract.CONTENT_URI, null));
        assertEquals(1, tagCount(other));
    }

    @Test
    public void typesAndUnknownUris() {
        // Table URIs report the dir MIME type and item URIs report the item type.
        assertEquals("vnd.android.cursor.dir/vnd.iword.tag", resolver.getType(TagContract.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/vnd.iword.plain",
                resolver.getType(Uri.withAppendedPath(PlainContract.CONTENT_URI, "p1")));
        // An unmatched path throws IllegalArgumentException on query, and a view rejects an insert
        // the same way.
        Uri unknown = Uri.parse("content://cn.norbevio.provider.IWordContentProvider/nothing");
        try {
            resolver.query(unknown, null, null, null, null);
            fail("an unknown URI was queried");
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.insert(TagWordViewContract.CONTENT_URI, new ContentValues());
            fail("a view took an insert");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void upgradeFromVersionFiveKeepsRowsAndRecounts() {
        // Builds the schema straight into the database file, adds rows with a stale count of 7 and
        // marks the file version 5. The next provider access then opens it from that version.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("iword.db"), null);
        new IwordDatabaseHelper(app).onCreate(old);
        old.execSQL("INSERT INTO Tag (tag_id, tag_name, tag_count, tag_createdate) VALUES ('g1', 'book', 7, '2026-01-01')");
        old.execSQL("INSERT INTO Word (word_id, word_spelling) VALUES ('w1', 'apple')");
        old.execSQL("INSERT INTO TagWord (tagword_id, tagword_id_tag, tagword_id_word) VALUES ('l1', 'g1', 'w1')");
        old.execSQL("UPDATE Tag SET tag_count = 7");
        old.setVersion(5);
        old.close();

        // The rows survive, and the tag's count is recomputed from its links, so 7 becomes 1.
        assertEquals("apple", value(WordContract.CONTENT_URI, "word_spelling", null));
        assertEquals(1, tagCount("g1"));
        assertNull(value(TagContract.CONTENT_URI, "tag_id", "tag_name=?", "gone"));
    }
}
