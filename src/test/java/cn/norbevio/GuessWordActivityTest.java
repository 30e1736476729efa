/*
 * Plays the guess-word game the way a user would. Three words go into one book, and the guess
 * entry of TagActivity's context menu opens the sort dialog. The intent started by the dialog's
 * second order is handed to GuessWordActivity. The helpers find keys by their label, read the
 * letter slots as a string with "_" for each empty one, and read the question from the
 * TextSwitcher. Each step below is a click followed by a check of those views and of the latest
 * toast.
 */
package cn.norbevio;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.norbevio.contract.SortMode;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuessWordActivityTest extends IWordTestBase {

    /**
     * Each child of rows is a row whose children are all Buttons; anything else fails the cast.
     */
    private static List<Button> buttons(ViewGroup rows) {
        List<Button> buttons = new ArrayList<Button>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                buttons.add((Button) row.getChildAt(j));
            }
        }
        return buttons;
    }

    private static void tap(GuessWordActivity game, String key) {
        // Labels change with the case key, so "A" is found only after "sup", and "d" again only
        // after "LOW".
        for (Button button : buttons(game.alphabetButtons)) {
            if (button.getText().toString().equals(key)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    private static String slots(GuessWordActivity game) {
        String letters = "";
        for (Button slot : buttons(game.letterButtons)) {
            letters += slot.getText().toString().isEmpty() ? "_" : slot.getText().toString();
        }
        return letters;
    }

    // Robolectric's ViewAnimator leaves the switcher's own index alone, so each text lands on its second view
    private static String question(GuessWordActivity game) {
        return ((TextView) ((TextSwitcher) game.findViewById(R.id.switcher)).getChildAt(1)).getText().toString();
    }

    @Test
    public void sortDialogStartsTheGameAndGuessesMoveOn() {
        String tagId = insertTag("Book");
        insertWord(tagId, "cat", "0", "猫", "A cat.");
        // dog has no comment and eel has no sentence; the asserts below show that dog's question
        // falls back to its sentence and eel's question is its comment.
        insertWord(tagId, "dog", "0", "", "A dog barks.");
        insertWord(tagId, "eel", "0", "鳗鱼", "");
        TagActivity tags = start(TagActivity.class, intent(TagActivity.class));
        // Item 5 is the guess entry, applied to the book at list position 0.
        tags.onContextItemSelected(menuItem(5, new AdapterView.AdapterContextMenuInfo(null, 0, 0)));
        ListView orders = dialogList(shadowOf(tags).getDialogById(5));
        orders.performItemClick(null, 1, 1);
        Intent play = shadowOf(tags).getNextStartedActivity();
        assertEquals(tagId, play.getStringExtra("tagid"));
        assertEquals(SortMode.NARMAL.code, play.getStringExtra("OrderStyle"));

        GuessWordActivity game = start(GuessWordActivity.class, play);
        for (Button key : buttons(game.alphabetButtons)) {
            // Each key's right edge must fit inside its row, so all six keys of a row are on
            // screen.
            assertTrue(key.getText() + " is off the screen", key.getRight() <= ((View) key.getParent()).getWidth());
        }
        assertEquals("猫", question(game));
        assertEquals("___", slots(game));
        tap(game, "c");
        tap(game, "a");
        assertEquals("ca_", slots(game));
        // Clearing slot 1 empties it, and the next key fills it again: "c__" plus "x" gives "cx_",
        // then "t" gives "cxt", which is judged wrong.
        buttons(game.letterButtons).get(1).performClick();
        assertEquals("c__", slots(game));
        tap(game, "x");
        tap(game, "t");
        assertEquals(app.getString(R.string.message_guess_wrong), ShadowToast.getTextOfLatestToast());
        tap(game, "?");
        assertEquals("cat", ShadowToast.getTextOfLatestToast());

        // Clearing the x leaves "c_t"; the upper-case "A" then makes "cAt", which counts as a
        // success and moves on to dog.
        buttons(game.letterButtons).get(1).performClick();
        tap(game, "sup");
        tap(game, "A");
        assertEquals(app.getString(R.string.message_guess_success), ShadowToast.getTextOfLatestToast());
        assertEquals("A dog barks.", question(game));
        assertEquals("___", slots(game));
        tap(game, "LOW");
        tap(game, "d");
        assertEquals("d__", slots(game));

        // ">>>" moves on without an answer; past the last word it shows a toast and the question
        // stays.
        tap(game, ">>>");
        assertEquals("鳗鱼", question(game));
        tap(game, ">>>");
        assertEquals(app.getString(R.string.message_nomore_guess), ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the check after "<<<" proves that "<<<" made no toast.
        ShadowToast.reset();
        tap(game, "<<<");
        assertEquals("A dog barks.", question(game));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // ">>>" right after "<<<" goes on to the word after the one shown
        tap(game, ">>>");
        assertEquals("鳗鱼", question(game));
        tap(game, "?");
        assertEquals("eel", ShadowToast.getTextOfLatestToast());
        tap(game, "<<<");
        tap(game, "<<<");
        assertEquals("猫", question(game));
        // At the first word, "<<<" shows the same no-more toast.
        tap(game, "<<<");
        assertEquals(app.getString(R.string.message_nomore_guess), ShadowToast.getTextOfLatestToast());
    }
}
