/*
 * Checks online lookup in WordEditActivity against a local HTTP server from DictionaryServer. The
 * JVM's http proxy properties point at that server, so the app's own request URL is left
 * unchanged. Each test types a spelling, clicks the online button and idles, then reads the
 * meanings dialog, the alert or the toast.
 */
package cn.norbevio;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import cn.norbevio.dialog.TagSelectDialog;

import com.sun.net.httpserver.HttpServer;

import dictstub.DictionaryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WordLookupTest extends IWordTestBase {

    private HttpServer dictionary;
    private WordEditActivity edit;

    /**
     * Port 0 lets the system pick a free port, which is read back for the proxy setting; the
     * editor opens only after the proxy is set.
     */
    @Before
    public void startDictionary() throws Exception {
        dictionary = DictionaryServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(dictionary.getAddress().getPort()));
        edit = start(WordEditActivity.class, intent(WordEditActivity.class, "tagid", insertTag("Book"), "tagname", "Book"));
    }

    /**
     * Clearing the properties keeps later tests from sending http traffic to a stopped server.
     */
    @After
    public void stopDictionary() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        dictionary.stop(0);
    }

    private void lookUp(String spelling) {
        ((EditText) edit.findViewById(R.id.spelling)).setText(spelling);
        edit.findViewById(R.id.wordedit_btn_getpro_online).performClick();
        idle();
    }

    @Test
    public void chosenMeaningsFillTheClassRows() {
        lookUp("Book");
        // Book has two parts of speech, listed in dialog 17. Checking both and confirming fills
        // one class row per meaning and leaves three rows in the group.
        TagSelectDialog dialog = (TagSelectDialog) shadowOf(edit).getDialogById(17);
        ListView meanings = (ListView) dialog.findViewById(android.R.id.list);
        assertEquals(2, meanings.getCount());
        meanings.setItemChecked(0, true);
        meanings.setItemChecked(1, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        LinearLayout group = (LinearLayout) edit.findViewById(R.id.group);
        assertEquals(3, group.getChildCount());
        assertEquals(0, ((Spinner) group.getChildAt(0).findViewById(R.id.clasz)).getSelectedItemPosition());
        // Each meaning's semicolon-separated parts come back joined by spaces, so 书；书籍； becomes "书
        // 书籍 " with a trailing space.
        assertEquals("书 书籍 ", ((EditText) group.getChildAt(0).findViewById(R.id.comment)).getText().toString());
        assertEquals(1, ((Spinner) group.getChildAt(1).findViewById(R.id.clasz)).getSelectedItemPosition());
        assertEquals("预订 登记 ", ((EditText) group.getChildAt(1).findViewById(R.id.comment)).getText().toString());
    }

    @Test
    public void unknownWordIsNotMatchedAndEmptySpellingAsksNothing() {
        // A word the server lacks gets a dict with no key, so no meanings dialog appears and an
        // alert reports no match.
        lookUp("zzz");
        assertNull(shadowOf(edit).getDialogById(17));
        assertEquals("sorry, not match the word.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // After the reset, a null latest dialog proves an empty spelling opens no dialog at all
        // and only shows the toast.
        ShadowDialog.reset();
        lookUp("");
        assertEquals(edit.getString(R.string.required_spelling), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
