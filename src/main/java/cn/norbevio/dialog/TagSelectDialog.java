/*
 * Turns a looked-up word entry into a multiple-choice list of meanings and passes the chosen ones
 * to WordEditActivity. setWords maps each definition to a WordMeaning with a numeric word class
 * and a cleaned-up meaning, joins the entry's tag names into the shared Word and sets the list
 * adapter. onConfirm collects the checked meanings, joins their classes and comments with "|" into
 * that Word and calls fillFromWord on the owner activity. setWords must run first, since it
 * creates the Word.
 */
package cn.norbevio.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import cn.norbevio.R;
import cn.norbevio.WordEditActivity;
import cn.norbevio.dict.Definition;
import cn.norbevio.dict.Sample;
import cn.norbevio.dict.WordData;
import cn.norbevio.dict.WordTag;
import cn.norbevio.model.item.Word;
import cn.norbevio.model.item.WordMeaning;

import java.util.ArrayList;
import java.util.List;

public final class TagSelectDialog extends BaseDialog {
    private ListView listView;
    /**
     * Shared between setWords and onConfirm; created on the first setWords call that has an entry,
     * then reused.
     */
    private Word info;

    protected TagSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected final void init() {
        setIcon(null);
        setTitle(R.string.dialog_select_title);
        listView = new ListView(context);
        listView.setAdapter(null);
        listView.setBackgroundColor(Color.WHITE);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setId(android.R.id.list);
        setView(listView, 1, 0, 1, 1);
    }

    public final void setWords(WordData data) {
        if (data != null && data.entry != null) {
            List<WordMeaning> words = new ArrayList<WordMeaning>();

            StringBuffer sentence = new StringBuffer();
            if (data.entry.samples != null && data.entry.samples.size() > 0) {
                for (Sample item : (List<Sample>) data.entry.samples) {
                    String line = item.sentence + "\n" + item.translation;
                    if (sentence.length() == 0) {
                        sentence = sentence.append(line);
                    } else {
                        sentence = sentence.append("\n" + line);
                    }
                }

            }

            StringBuffer tags = new StringBuffer();
            if (data.entry.tags != null && data.entry.tags.size() > 0) {
                for (WordTag item : (List<WordTag>) data.entry.tags) {
                    if (item != null) {
                        // Names are space-separated, e.g. tags A and B give "A B", and null tags
                        // are skipped.
                        if (tags.length() == 0) {
                            tags = tags.append(item.name);
                        } else {
                            tags = tags.append(" " + item.name);
                        }
                    }
                }
            }

            if (data.entry.definitions != null && data.entry.definitions.size() > 0) {
                for (Definition item : (List<Definition>) data.entry.definitions) {
                    WordMeaning word = new WordMeaning();

                    String value = item.partOfSpeech;
                    int wclass = 0;
                    // The first match wins, e.g. "vt." gives 1 and "adj." gives 3; a part of
                    // speech matching none of the tests keeps 0, the same as "n.".
                    if (value.contains("n.")) {
                        wclass = 0;
                    } else if (value.contains("vt.")) {
                        wclass = 1;
                    } else if (value.contains("vi.")) {
                        wclass = 2;
                    } else if (value.contains("adj.")) {
                        wclass = 3;
                    } else if (value.contains("adv.")) {
                        wclass = 4;
                    }

                    word.wordClass = String.valueOf(wclass);

                    // Full-width semicolons in the meaning become spaces, e.g. "a；b" becomes "a
                    // b".
                    word.comment = item.meaning.replaceAll("\\；", " ");
                    words.add(word);
                }
            }
            if (info == null) {
                info = new Word();
            }

            info.tags = tags.toString();
            // List positions follow the order of definitions, which onConfirm relies on when it
            // maps checked positions back to meanings.
            listView.setAdapter(new WordItemAdapter(this, context, words));
        }
    }

    @Override
    public final void onConfirm() {
        ListView list = (ListView) findViewById(android.R.id.list);
        SparseBooleanArray checked = list.getCheckedItemPositions();
        // The sparse array keeps entries for items that were checked and then unchecked, with
        // value false, so its size alone does not prove a selection; in that case both joined
        // strings come out empty.
        if (checked.size() == 0) {
            return;
        }

        int numValues = checked.size();
        List<String> cWordClasses = new ArrayList<String>();
        List<String> cComments = new ArrayList<String>();
        for (int i = 0; i < numValues; i++) {
            if (checked.valueAt(i)) {
                WordMeaning word = (WordMeaning) list.getItemAtPosition(checked.keyAt(i));
                cWordClasses.add(word.wordClass);
                cComments.add(word.comment);
            }
        }

        // E.g. checked meanings with classes 1 and 3 give "1|3"; comments are joined the same way
        // in the same order.
        info.classes = TextUtils.join("|", cWordClasses);
        info.comments = TextUtils.join("|", cComments);

        ((WordEditActivity) getOwnerActivity()).fillFromWord(info);
    }

    @Override
    protected final void addButtons() {
        // Only an OK button; BaseDialog.onClick dismisses the dialog after onConfirm.
        setButton(BUTTON_POSITIVE, context.getResources().getString(R.string.dialog_button_ok), this);
    }
}
