/*
 * Robolectric tests for the word-book list screen. Each test inserts books and words through the
 * provider, prepares files under the external iWord folder, opens the screen and drives it by
 * clicks, context-menu items and dialogs. It then checks toasts, provider counts and the XML files
 * written. Context actions go through longPress, which finds a book's row by its shown name, and
 * dialog confirmations go through ok, which calls idle before anything is asserted. As the tests
 * use them, the menu and dialog numbers are 1 add, 2 export, 3 merge, 4 to plan, 6 sync and 7
 * import.
 */
package cn.norbevio;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norbevio.contract.PlainContract;
import cn.norbevio.contract.PlainTagContract;
import cn.norbevio.contract.TagContract;
import cn.norbevio.contract.TagWordViewContract;
import cn.norbevio.util.FileDateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TagActivityTest extends IWordTestBase {

    /**
     * Each call starts a fresh TagActivity, so its list reflects the provider's rows at that
     * moment.
     */
    private TagActivity open() {
        return start(TagActivity.class, intent(TagActivity.class));
    }

    /** the position of the word book with that name in the list */
    private static int row(TagActivity activity, String name) {
        // Rows are found by their shown name rather than a fixed position, so the tests do not
        // depend on list order; the scan reads laid-out children, and a name not found fails the
        // test with an AssertionError.
        ListView list = activity.getListView();
        for (int i = 0; i < activity.getListAdapter().getCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static void longPress(TagActivity activity, int item, String name) {
        // Calls onContextItemSelected directly with the item id and the row's position in the
        // context menu info, as choosing from a long-press menu would, with no target view and row
        // id 0.
        activity.onContextItemSelected(menuItem(item, new AdapterView.AdapterContextMenuInfo(null, row(activity, name), 0)));
    }

    private static void ok(AlertDialog dialog) {
        // After the positive button is clicked, idle lets work posted by the click finish before
        // the caller asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String read(File file) throws Exception {
        // Reads the whole file as UTF-8 so Chinese text written into the XML can be matched.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void listsTheBooksAndAddsOne() {
        // Two words in Book make its counter show 2, and the sync folder is made first because
        // adding a book must write its file there.
        String tagId = insertTag("Book");
        insertWord(tagId, "apple", "0", "苹果", "");
        insertWord(tagId, "book", "0", "书", "");
        external("iWord/sync").mkdirs();
        TagActivity activity = open();
        assertEquals("2", ((TextView) activity.getListView().getChildAt(row(activity, "Book"))
                .findViewById(R.id.counter)).getText().toString());

        // Clicking the row must start the word list with the book's id and name as the tagid and
        // tagname extras.
        activity.getListView().performItemClick(null, row(activity, "Book"), 0);
        Intent words = shadowOf(activity).getNextStartedActivity();
        assertEquals(tagId, words.getStringExtra("tagid"));
        assertEquals("Book", words.getStringExtra("tagname"));

        // Options item 1 opens dialog 1; confirming the name Travel must add a second row, give
        // the new book's id a tagCount of 0 and create Travel.xml in the sync folder.
        shadowOf(activity).clickMenuItem(1);
        AlertDialog add = (AlertDialog) shadowOf(activity).getDialogById(1);
        ((EditText) add.findViewById(R.dialogid.tagname_edit)).setText("Travel");
        ok(add);
        assertEquals(2, activity.getListAdapter().getCount());
        assertEquals(0, tagCount(value(TagContract.CONTENT_URI, "tag_id", "tag_name=?", "Travel")));
        assertTrue(external("iWord/sync/Travel.xml").exists());

        // The same dialog is shown again for each try: an empty name is confirmed first, then the
        // existing name Book, which must raise the message_toplan_exist toast.
        add.show();
        ((EditText) add.findViewById(R.dialogid.tagname_edit)).setText("");
        ok(add);
        add.show();
        ((EditText) add.findViewById(R.dialogid.tagname_edit)).setText("Book");
        ok(add);
        assertEquals(app.getString(R.string.message_toplan_exist), ShadowToast.getTextOfLatestToast());
        add.show();
        // With radio_options clicked, confirming must leave exactly one book named with today's
        // date, one named 四级词汇 and still only one Book.
        add.findViewById(R.id.radio_options).performClick();
        ok(add);
        assertEquals(1, count(TagContract.CONTENT_URI, "tag_name=?", FileDateUtils.today()));
        assertEquals(1, count(TagContract.CONTENT_URI, "tag_name=?", "Book"));
        assertEquals(1, count(TagContract.CONTENT_URI, "tag_name=?", "四级词汇"));
    }

    @Test
    public void exportWritesTheBookOrSaysTheCardIsMissing() throws Exception {
        // Book gets one word, and context item 2 opens export dialog 2, whose path field starts as
        // iWord.
        insertWord(insertTag("Book"), "apple", "0", "苹果", "An apple a day.");
        TagActivity activity = open();
        longPress(activity, 2, "Book");
        AlertDialog export = (AlertDialog) shadowOf(activity).getDialogById(2);
        assertEquals("iWord", ((EditText) export.findViewById(R.dialogid.tagexport_path)).getText().toString());

        // With the card unmounted, confirming must only toast message_sdcard_not_ready and write
        // no file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ok(export);
        assertEquals(app.getString(R.string.message_sdcard_not_ready), ShadowToast.getTextOfLatestToast());
        assertFalse(external("iWord/Book.xml").exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // After remounting, a new screen is opened and the export confirmed, which must write
        // iWord/Book.xml holding 苹果 inside a comment element.
        activity = open();
        longPress(activity, 2, "Book");
        ok((AlertDialog) shadowOf(activity).getDialogById(2));
        assertEquals(app.getString(R.string.message_export_completed), ShadowToast.getTextOfLatestToast());
        assertTrue(read(external("iWord/Book.xml")).contains("<comment>苹果</comment>"));
    }

    @Test
    public void importReplacesTheWordsWithThoseOfTheChosenFile() throws Exception {
        // Book starts with the single word old, which the import must replace; the iWord folder
        // gets simple.xml from the test assets, a notes.txt file and a sync folder.
        String tagId = insertTag("Book");
        insertWord(tagId, "old", "0", "旧", "");
        try (InputStream sample = app.getAssets().open("simple.xml")) {
            Files.copy(sample, external("iWord/simple.xml").toPath());
        }
        external("iWord/notes.txt").createNewFile();
        external("iWord/sync").mkdirs();
        TagActivity activity = open();
        longPress(activity, 7, "Book");
        // Context item 7 starts an activity for result, and its intent is then used to start the
        // file explorer directly.
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();

        FileExplorerActivity explorer = start(FileExplorerActivity.class, choose.intent);
        ListView files = explorer.getListView();
        // The explorer lists 4 rows, with the go-back-to-root entry first and sync at 2. Clicking
        // sync enters it and shows its path, row 0 returns, and row 3 then picks simple.xml.
        assertEquals(4, files.getCount());
        assertEquals(app.getString(R.string.goback_root), ((TextView) files.getChildAt(0).findViewById(R.id.text)).getText());
        assertEquals("sync", ((TextView) files.getChildAt(2).findViewById(R.id.text)).getText());
        files.performItemClick(null, 2, 2);
        assertEquals(external("iWord/sync").getAbsolutePath(), ((TextView) explorer.findViewById(R.id.filepath)).getText());
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 3, 3);
        // Picking a file finishes with result code 1 and the chosen absolute path in the filepath
        // extra.
        assertEquals(1, shadowOf(explorer).getResultCode());
        Intent chosen = shadowOf(explorer).getResultIntent();
        assertEquals(external("iWord/simple.xml").getAbsolutePath(), chosen.getStringExtra("filepath"));

        // A truncated XML file is sent back under the same request and code; the import must fail
        // with a toast and leave Book's single word in place.
        Files.write(external("iWord/broken.xml").toPath(), "<words><word>".getBytes());
        shadowOf(activity).receiveResult(choose.intent, 1, new Intent(chosen).putExtra("filepath", external("iWord/broken.xml").getAbsolutePath()));
        idle();
        assertEquals(app.getString(R.string.message_import_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, tagCount(tagId));

        // The real result then replaces the word: Book must hold 4 words with old gone, the word
        // screen must list 4 rows, and sync/Book.xml must be rewritten with them.
        shadowOf(activity).receiveResult(choose.intent, 1, chosen);
        idle();
        assertEquals(app.getString(R.string.message_import_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(4, tagCount(tagId));
        assertEquals(0, count(TagWordViewContract.CONTENT_URI, "word_spelling=?", "old"));
        WordActivity words = start(WordActivity.class, intent(WordActivity.class, "tagid", tagId, "tagname", "Book"));
        assertEquals(4, words.wordListView.getAdapter().getCount());
        assertTrue(read(external("iWord/sync/Book.xml")).contains("<spelling>quick</spelling>"));
    }

    @Test
    public void mergeKeepsBothBooksWordsInTheChosenOneOnce() throws Exception {
        // A and B share the spelling book with different classes, A also has apple and B has cat,
        // and a stale A.xml sits in the sync folder.
        String from = insertTag("A");
        String into = insertTag("B");
        insertWord(from, "apple", "0", "苹果", "");
        insertWord(from, "book", "0", "书", "");
        insertWord(into, "book", "1", "预订", "");
        insertWord(into, "cat", "0", "猫", "");
        external("iWord/sync").mkdirs();
        Files.write(external("iWord/sync/A.xml").toPath(), "stale".getBytes());
        TagActivity activity = open();
        longPress(activity, 3, "A");
        // Merge dialog 3 must list only the other book, B, and choosing it merges A's words into
        // B.
        ListView others = dialogList(shadowOf(activity).getDialogById(3));
        assertEquals(1, others.getCount());
        others.performItemClick(null, 0, 0);

        // Afterwards A is empty and B holds three words, with book appearing only once for B.
        assertEquals(0, tagCount(from));
        assertEquals(3, tagCount(into));
        assertEquals(1, count(TagWordViewContract.CONTENT_URI, "tagword_id_tag=? and word_spelling=?", into, "book"));
        // the word's classes and comments side by side, as the word lists read them
        assertEquals("1|0", value(TagWordViewContract.CONTENT_URI, "word_class", "word_spelling=?", "book"));
        // A's sync file must be emptied to zero bytes and B's rewritten with the merged words.
        assertEquals(0, external("iWord/sync/A.xml").length());
        assertTrue(read(external("iWord/sync/B.xml")).contains("<spelling>apple</spelling>"));
    }

    @Test
    public void syncWritesEveryBookIntoTheEmptiedSyncFolder() throws Exception {
        // gone.xml matches no book; syncing through options item 6 must delete it and write one
        // file per book.
        insertWord(insertTag("A"), "apple", "0", "苹果", "");
        insertWord(insertTag("B"), "cat", "0", "猫", "");
        external("iWord/sync").mkdirs();
        external("iWord/sync/gone.xml").createNewFile();
        TagActivity activity = open();
        shadowOf(activity).clickMenuItem(6);
        idle();

        assertEquals(app.getString(R.string.message_sync_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(external("iWord/sync/gone.xml").exists());
        assertTrue(read(external("iWord/sync/A.xml")).contains("<spelling>apple</spelling>"));
        assertTrue(read(external("iWord/sync/B.xml")).contains("<spelling>cat</spelling>"));
    }

    @Test
    public void toPlanLinksTheBookOnceOrOpensANewPlan() {
        // Plan p1 is inserted with every column set, and to-plan dialog 4 must list 2 rows: this
        // plan first and one more entry.
        String tagId = insertTag("Book");
        ContentValues plan = new ContentValues();
        plan.put("plain_id", "p1");
        plan.put("plain_name", "daily");
        plan.put("plain_status", "Daily");
        plan.put("plain_type", "1");
        plan.put("plain_datetime_start", "2026-12-10 08:00");
        plan.put("plain_datetime_end", "2026-12-20 08:00");
        plan.put("plain_next_task_id", "");
        resolver.insert(PlainContract.CONTENT_URI, plan);
        TagActivity activity = open();
        longPress(activity, 4, "Book");
        ListView plans = dialogList(shadowOf(activity).getDialogById(4));
        assertEquals(2, plans.getCount());

        // Choosing p1 links Book to it; choosing it again must toast message_toplan_exist and
        // leave a single link row.
        plans.performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.message_toplan_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(tagId, value(PlainTagContract.CONTENT_URI, "plaintag_id_tag", "plaintag_id_plain=?", "p1"));
        longPress(activity, 4, "Book");
        plans.performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.message_toplan_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(PlainTagContract.CONTENT_URI, null));

        longPress(activity, 4, "Book");
        // The second entry opens PlanEditActivity instead of linking the book.
        plans.performItemClick(null, 1, 1);
        assertEquals(PlanEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
