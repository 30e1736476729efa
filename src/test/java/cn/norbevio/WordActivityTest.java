/*
 * Drives WordActivity and WordEditActivity under Robolectric against provider rows, and checks the
 * word list, speech, add, revise, delete, move and shared-text entry. Each test seeds a tag and
 * its words with insertTag and insertWord, and starts the list with an intent carrying that tag's
 * id and name. It then acts on views, menus or dialogs and reads the results back through count,
 * value and tagCount. Editor screens are started from the intent the list itself launched, so they
 * see exactly the extras the list passes.
 */
package cn.norbevio;

import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.norbevio.contract.TagContract;
import cn.norbevio.contract.TagWordContract;
import cn.norbevio.contract.WordContract;
import cn.norbevio.dialog.DeleteWordDialog;
import cn.norbevio.model.item.Word;
import cn.norbevio.ui.WordView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WordActivityTest extends IWordTestBase {

    /**
     * Id of the tag made by openBook; later asserts read that tag's word count through it.
     */
    private String tagId;

    /**
     * Seeds two words, the second with two classes and two comments joined by a bar, so its class
     * rows split per meaning.
     */
    private WordActivity openBook() {
        tagId = insertTag("Book");
        insertWord(tagId, "apple", "0", "苹果", "An apple a day.");
        insertWord(tagId, "run", "2|0", "跑|跑步", "He runs.");
        return start(WordActivity.class, intent(WordActivity.class, "tagid", tagId, "tagname", "Book"));
    }

    /**
     * The view is null and the id is 0, so only the position tells the handler which row was
     * pressed.
     */
    private static AdapterView.AdapterContextMenuInfo rowInfo(int position) {
        return new AdapterView.AdapterContextMenuInfo(null, position, 0);
    }

    /**
     * Throws NullPointerException if the row or the button isn't there, since findViewById returns
     * null.
     */
    private static void clickRowButton(LinearLayout group, int row, int buttonId) {
        group.getChildAt(row).findViewById(buttonId).performClick();
    }

    @Test
    public void browseShowsTheBookAndSpeaksTheSelectedWord() {
        WordActivity activity = openBook();
        WordView words = activity.wordListView;
        // Both seeded words are listed, and the counter reads 1/2 right after opening.
        assertEquals(2, words.getAdapter().getCount());
        assertEquals("Book", ((TextView) activity.findViewById(R.id.category)).getText().toString());
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.counter)).getText().toString());

        // Selecting position 1 and letting the looper idle moves the counter to 2/2.
        words.setSelection(1);
        idle();
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.counter)).getText().toString());
        Word selected = (Word) words.getSelectedItem();
        assertEquals("2|0", selected.classes);
        // The classes 2|0 give one class row per bar-separated part, so this word shows two rows.
        assertEquals(2, ((LinearLayout) words.getSelectedView().findViewById(R.id.group)).getChildCount());
        // a row handed back for another word shows only that word's classes
        View row = words.getAdapter().getView(1, words.getAdapter().getView(0, null, words), words);
        assertEquals(2, ((LinearLayout) row.findViewById(R.id.group)).getChildCount());

        // The TTS data check started on open is answered with a pass before the speaker is
        // clicked, and only then is the spoken text read from activity.tts.
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        words.getSelectedView().findViewById(R.id.speaker).performClick();
        assertEquals("run", shadowOf(activity.tts).getLastSpokenText());
    }

    @Test
    public void speakerWithNoWordSelectedSaysNothing() {
        // A tag with no words leaves nothing selected, so a speaker click must say nothing even
        // though the voice check has passed.
        String empty = insertTag("Empty");
        WordActivity activity = start(WordActivity.class, intent(WordActivity.class, "tagid", empty, "tagname", "Empty"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        activity.onSpeakerClick(null);
        assertNull(shadowOf(activity.tts).getLastSpokenText());
    }

    @Test
    public void addFromThePopupSavesTheWordAndWritesTheBookFile() throws Exception {
        WordActivity activity = openBook();
        // The menu opened from the counter shows a popup, and clicking its content view starts the
        // word editor.
        activity.onMenuClick(activity.findViewById(R.id.counter));
        shadowOf(app).getLatestPopupWindow().getContentView().performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        WordEditActivity edit = start(WordEditActivity.class, add);

        // Saving with an empty spelling shows the required-spelling toast and inserts nothing, so
        // the count stays at the two seeded words.
        edit.findViewById(R.id.wordedit_btn_ok).performClick();
        assertEquals(app.getString(R.string.required_spelling), ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(WordContract.CONTENT_URI, null));

        ((EditText) edit.findViewById(R.id.spelling)).setText("book");
        // The pronunciation button opens a list dialog; clicking position 9 puts J into the
        // pronunciation field.
        edit.findViewById(R.id.wordedit_btn_getpro).performClick();
        ListView keys = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        keys.performItemClick(null, 9, 9);
        assertEquals("J", ((EditText) edit.findViewById(R.id.pronounciation)).getText().toString());

        LinearLayout group = (LinearLayout) edit.findViewById(R.id.group);
        // Adding after row 0 and then after row 1 grows the group from one row to three, and
        // removing row 0 leaves two. Those two rows then take class positions 0 and 1 and the
        // comments 书 and 预订.
        clickRowButton(group, 0, R.id.wordedit_btn_group_button_add);
        clickRowButton(group, 1, R.id.wordedit_btn_group_button_add);
        assertEquals(3, group.getChildCount());
        clickRowButton(group, 0, R.id.wordedit_btn_group_button_remove);
        assertEquals(2, group.getChildCount());
        ((EditText) group.getChildAt(0).findViewById(R.id.comment)).setText("书");
        ((Spinner) group.getChildAt(1).findViewById(R.id.clasz)).setSelection(1);
        ((EditText) group.getChildAt(1).findViewById(R.id.comment)).setText("预订");
        ((EditText) edit.findViewById(R.id.sentence)).setText("A good book.");
        edit.findViewById(R.id.wordedit_btn_ok).performClick();

        // The rows are saved joined by a bar in their order, so class positions 0 and 1 become 0|1
        // and the comments become 书|预订.
        assertEquals("0|1", value(WordContract.CONTENT_URI, "word_class", "word_spelling=?", "book"));
        assertEquals("书|预订", value(WordContract.CONTENT_URI, "word_comment", "word_spelling=?", "book"));
        assertEquals("J", value(WordContract.CONTENT_URI, "word_pronounciation", "word_spelling=?", "book"));
        // The new word is linked to the book, which raises its count from two to three.
        assertEquals(3, tagCount(tagId));
        // Saving also writes the whole book to iWord/sync/Book.xml in external storage, with the
        // new spelling and the old ones.
        String file = new String(Files.readAllBytes(external("iWord/sync/Book.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(file, file.contains("<spelling>book</spelling>") && file.contains("<spelling>apple</spelling>"));
    }

    @Test
    public void reviseOpensTheWordFilledAndUpdatesIt() {
        WordActivity activity = openBook();
        // Menu item 5 on row 1 starts the editor for run with its stored data filled in.
        activity.onContextItemSelected(menuItem(5, rowInfo(1)));
        WordEditActivity edit = start(WordEditActivity.class, shadowOf(activity).getNextStartedActivity());

        assertEquals("run", ((EditText) edit.findViewById(R.id.spelling)).getText().toString());
        LinearLayout group = (LinearLayout) edit.findViewById(R.id.group);
        assertEquals(2, group.getChildCount());
        // The rows come from splitting 2|0 and 跑|跑步, so row 0 takes class position 2 and row 1
        // takes the comment 跑步.
        assertEquals(2, ((Spinner) group.getChildAt(0).findViewById(R.id.clasz)).getSelectedItemPosition());
        assertEquals("跑步", ((EditText) group.getChildAt(1).findViewById(R.id.comment)).getText().toString());

        ((EditText) edit.findViewById(R.id.sentence)).setText("She runs fast.");
        // A revised word is updated in place: the row count stays at two and the classes stay 2|0,
        // while the sentence changes.
        edit.findViewById(R.id.wordedit_btn_ok).performClick();
        assertEquals(2, count(WordContract.CONTENT_URI, null));
        assertEquals("She runs fast.", value(WordContract.CONTENT_URI, "word_sentence", "word_spelling=?", "run"));
        assertEquals("2|0", value(WordContract.CONTENT_URI, "word_class", "word_spelling=?", "run"));
    }

    @Test
    public void deleteAsksWithTheSpellingThenDeletes() {
        WordActivity activity = openBook();
        // Item 0 on row 0 shows dialog 9, a DeleteWordDialog whose message names apple.
        activity.onContextItemSelected(menuItem(0, rowInfo(0)));
        DeleteWordDialog dialog = (DeleteWordDialog) shadowOf(activity).getDialogById(9);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("apple"));

        // Confirming and then idling removes the word and its only tag link, and the book's count
        // drops from two to one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count(WordContract.CONTENT_URI, "word_spelling=?", "apple"));
        assertEquals(1, count(TagWordContract.CONTENT_URI, null));
        assertEquals(1, tagCount(tagId));
    }

    @Test
    public void moveListsTheOtherBooksAndMovesTheWord() {
        WordActivity activity = openBook();
        String other = insertTag("Other");
        // Item 7 shows dialog 8, which lists only the books other than the current one, so Other
        // is its single entry.
        activity.onContextItemSelected(menuItem(7, rowInfo(0)));
        ListView books = dialogList(shadowOf(activity).getDialogById(8));
        assertEquals(1, books.getCount());

        // Picking Other moves apple's link, so each book counts one and apple's TagWord row points
        // at Other.
        books.performItemClick(null, 0, 0);
        assertEquals(1, tagCount(tagId));
        assertEquals(1, tagCount(other));
        assertEquals(other, value(TagWordContract.CONTENT_URI, "tagword_id_tag", "tagword_id_word=?",
                value(WordContract.CONTENT_URI, "word_id", "word_spelling=?", "apple")));
    }

    @Test
    public void sharedTextGoesIntoTheIWordBook() {
        // An ACTION_SEND with plain text but no tag extras opens the editor with that text as the
        // sentence.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "a shared line");
        send.setClass(app, WordEditActivity.class);
        WordEditActivity edit = start(WordEditActivity.class, send);
        assertEquals("a shared line", ((EditText) edit.findViewById(R.id.sentence)).getText().toString());
        ((EditText) edit.findViewById(R.id.spelling)).setText("line");
        edit.findViewById(R.id.wordedit_btn_ok).performClick();

        // The tag named iWord is looked up by name; it ends up holding exactly the one shared
        // word.
        String iWord = value(TagContract.CONTENT_URI, "tag_id", "tag_name=?", "iWord");
        assertEquals(1, tagCount(iWord));
        assertEquals("a shared line", value(WordContract.CONTENT_URI, "word_sentence", "word_spelling=?", "line"));
    }
}
