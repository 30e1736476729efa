/*
 * Edits one word (spelling, pronunciation, example sentence and a list of class/comment rows) and
 * saves it through the content resolver. onCreate picks the mode. A shared-text intent puts the
 * text into the sentence under a fixed tag, created if absent; otherwise the tag and an optional
 * Word come from the extras set by WordActivity. A Word with an id means revising, anything else
 * means adding. The class rows live in groupLayout, where the add button is shown only on the last
 * row and earlier rows show remove. On OK the rows are joined into pipe-separated strings, the
 * word is inserted or updated, the tag's words are exported to the sync folder and observers are
 * notified before finish.
 */
package cn.norbevio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.norbevio.contract.TagContract;
import cn.norbevio.contract.TagWordContract;
import cn.norbevio.contract.TagWordViewContract;
import cn.norbevio.contract.WordContract;
import cn.norbevio.dialog.PronunciationDialogBuilder;
import cn.norbevio.dialog.TagSelectDialog;
import cn.norbevio.dialog.TagSelectDialogBuilder;
import cn.norbevio.dict.WordData;
import cn.norbevio.model.item.Word;
import cn.norbevio.util.FileDateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WordEditActivity extends IWordActivity implements View.OnClickListener {

    /**
     * Holds one inflated view_classz_row per class entry; onClick reads the rows in display order
     * when saving.
     */
    private LinearLayout groupLayout;

    private EditText pronunciationView;
    private EditText sentenceView;
    private EditText spellingView;

    /**
     * Null, or a Word without an id, means a new word is being added.
     */
    private Word editedWord;
    private String tagId;
    private String tagName;

    /**
     * Every row has a remove button with the same id. The search therefore finds that id in each
     * row and compares identity to tell which row was clicked, and only the first match is
     * removed.
     */
    private static void removeRow(LinearLayout groupLayout, View clickedView) {
        int count = groupLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = groupLayout.getChildAt(i);
            LinearLayout linearLayout = (LinearLayout) view;
            View foundView = linearLayout.findViewById(clickedView.getId());
            if (clickedView == foundView) {
                groupLayout.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * When the group is empty, getChildAt(-1) returns null and no previous row is changed.
     */
    private void addRow(LinearLayout groupLayout, String clasz, String comment) {
        // the last row swaps its add button for a remove button
        LinearLayout lastView = (LinearLayout) groupLayout.getChildAt(groupLayout.getChildCount() - 1);
        if (lastView != null) {
            View lastAdd = lastView.findViewById(R.id.wordedit_btn_group_button_add);
            View lastRemove = lastView.findViewById(R.id.wordedit_btn_group_button_remove);
            lastAdd.setVisibility(View.GONE);
            lastAdd.setOnClickListener(null);

            lastRemove.setVisibility(View.VISIBLE);
            lastRemove.setOnClickListener(this);
        }

        // append the new row
        LayoutInflater inflater = LayoutInflater.from(this);
        View childView = inflater.inflate(R.layout.view_classz_row, null, false);

        LinearLayout childLayout = (LinearLayout) childView;
        Spinner spinner = (Spinner) childLayout.findViewById(R.id.clasz);
        EditText commentView = (EditText) childLayout.findViewById(R.id.comment);

        View addView = childLayout.findViewById(R.id.wordedit_btn_group_button_add);
        View removeView = childLayout.findViewById(R.id.wordedit_btn_group_button_remove);

        // clasz is a spinner position as text. Integer.valueOf throws NumberFormatException for
        // empty or non-numeric text. Example: "3" selects the fourth entry.
        spinner.setSelection(Integer.valueOf(clasz));
        commentView.setText(comment);
        addView.setVisibility(View.VISIBLE);
        addView.setOnClickListener(this);

        removeView.setVisibility(View.GONE);
        removeView.setOnClickListener(null);
        groupLayout.addView(childView);
    }

    /**
     * Unlike addRow, builds all rows in one pass and sets each row's buttons from its index
     * instead of revising the row before it.
     */
    private void addRows(LinearLayout groupLayout, String[] classes, String[] comments) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < classes.length; i++) {
            View childView = inflater.inflate(R.layout.view_classz_row, null, false);

            LinearLayout childLayout = (LinearLayout) childView;
            Spinner spinner = (Spinner) childLayout.findViewById(R.id.clasz);
            EditText commentView = (EditText) childLayout.findViewById(R.id.comment);

            View addView = childLayout.findViewById(R.id.wordedit_btn_group_button_add);
            View removeView = childLayout.findViewById(R.id.wordedit_btn_group_button_remove);
            // An empty class leaves the spinner and comment at their layout defaults.
            if (!TextUtils.isEmpty(classes[i])) {
                spinner.setSelection(Integer.valueOf(classes[i]));
                // A missing or null comment becomes empty text, so comments may be shorter than
                // classes.
                if (comments.length > i) {
                    commentView.setText(comments[i] != null ? comments[i] : "");
                } else {
                    commentView.setText("");
                }
            }
            // Example: with three classes, rows 0 and 1 show remove and row 2 shows add.
            if (i == classes.length - 1) {
                addView.setVisibility(View.VISIBLE);
                addView.setOnClickListener(this);

                removeView.setVisibility(View.GONE);
                removeView.setOnClickListener(null);
            } else {
                addView.setVisibility(View.GONE);
                addView.setOnClickListener(null);

                removeView.setVisibility(View.VISIBLE);
                removeView.setOnClickListener(this);
            }
            groupLayout.addView(childView);
        }
    }

    public final void fillFromWord(Word word) {
        String pronunciation = word.pronunciation;
        // The pipe is escaped because split takes a regex; "1|3" gives ["1", "3"].
        String[] classes = word.classes.split("\\|");
        String[] comments = word.comments.split("\\|");
        pronunciationView.setText(pronunciation);
        groupLayout.removeAllViews();
        for (int i = 0; i < classes.length; i++) {
            addRow(groupLayout, classes[i], i < comments.length ? comments[i] : "");
        }
        // A blank row at class position 0 is always appended after the word's rows, so the add
        // button sits on an empty row.
        addRow(groupLayout, "0", "");
    }

    @Override
    public void onClick(View view) {
        // The row buttons share ids across rows, so one case handles the add or remove of every
        // row.
        switch (view.getId()) {
            case R.id.wordedit_btn_cancle:
                // Finishing without setResult returns RESULT_CANCELED, so WordActivity does not
                // refresh.
                finish();
                break;

            case R.id.wordedit_btn_group_button_remove:
                // removeRow
                removeRow(groupLayout, view);
                break;

            case R.id.wordedit_btn_group_button_add:
                // add
                addRow(groupLayout, "0", "");
                break;

            case R.id.wordedit_btn_getpro:
                // Dialog 14 is built by PronunciationDialogBuilder in onCreateDialog.
                showDialog(14);
                break;

            case R.id.wordedit_btn_getpro_online:
                String spelling = spellingView.getText().toString();
                if (TextUtils.isEmpty(spelling)) {
                    Toast.makeText(this, getResources().getString(R.string.required_spelling), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The spelling is trimmed, lower-cased and URI-encoded into the query parameter w.
                StringBuffer url = new StringBuffer().append(
                        "http://dict-co.iciba.com/api/dictionary.php").append(
                        "?w=").append(Uri.encode(spelling.trim().toLowerCase()));
                WordData entity = new WordData();
                // The parse task gets the empty WordData to fill from the service's XML reply.
                new WordXmlParseTask(this, url, entity).execute(new String[] {});
                break;

            case R.id.wordedit_btn_ok:
                // 0. spelling
                String word = spellingView.getText().toString();
                if (TextUtils.isEmpty(word)) {
                    Toast.makeText(this, getResources().getString(R.string.required_spelling), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 1. pronunciation
                String pronunciation = pronunciationView.getText().toString();
                if (TextUtils.isEmpty(pronunciation)) {
                    pronunciation = "";
                }
                // 2. word classes and their comments
                int count = groupLayout.getChildCount();
                List<String> clasz = new ArrayList<String>();
                List<String> comment = new ArrayList<String>();
                for (int i = 0; i < count; i++) {
                    View child = groupLayout.getChildAt(i);
                    LinearLayout childLayout = (LinearLayout) child;

                    Spinner spinner = (Spinner) childLayout.findViewById(R.id.clasz);
                    EditText commentView = (EditText) childLayout.findViewById(R.id.comment);

                    // rows with no class and no comment are skipped
                    long classId = spinner.getSelectedItemId();
                    String commentValue = commentView.getText().toString();
                    if (AdapterView.INVALID_ROW_ID != classId && !(classId == 0 && TextUtils.isEmpty(commentValue))) {
                        // Saving stores the selected item id, while addRow and addRows select by
                        // position. The two agree only when the spinner adapter's ids equal its
                        // positions.
                        clasz.add(String.valueOf(classId));
                        comment.add(commentValue);
                    }
                }
                Map<String, String[]> data = new HashMap<String, String[]>();
                data.put("class", clasz.toArray(new String[] {}));
                data.put("comment", comment.toArray(new String[] {}));
                // defaults when no class was given
                String[] classValues = data.get("class");
                String clasz_value = "0";
                String comment_value = "";
                // If every row was skipped, class "0" and an empty comment are stored.
                if (null != classValues && classValues.length != 0) {
                    clasz_value = TextUtils.join("|", classValues);
                    comment_value = TextUtils.join("|", data.get("comment"));
                }
                // 3. example sentence
                String sentence = sentenceView.getText().toString();
                if (TextUtils.isEmpty(sentence)) {
                    sentence = "";
                }
                // save the word
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                // A new word gets a fresh UUID, and a second insert then links it to the current
                // tag through a tag-word row.
                if (null == editedWord || null == editedWord.wordId) {
                    String wordId = UUID.randomUUID().toString();
                    values.put("word_id", wordId);
                    values.put("word_spelling", word);
                    values.put("word_pronounciation", pronunciation);
                    values.put("word_class", clasz_value);
                    values.put("word_comment", comment_value);
                    values.put("word_sentence", sentence);
                    values.put("word_datetime_update", FileDateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                    resolver.insert(WordContract.CONTENT_URI, values);
                    // link the new word to the tag
                    ContentValues tagWord = new ContentValues();
                    tagWord.put("tagword_id", UUID.randomUUID().toString());
                    tagWord.put("tagword_id_tag", tagId);
                    tagWord.put("tagword_id_word", wordId);
                    resolver.insert(TagWordContract.CONTENT_URI, tagWord);
                    // RESULT_FIRST_USER is the code WordActivity checks under request codes 2 and
                    // 3 before refreshing its list.
                    setResult(RESULT_FIRST_USER);
                } else {
                    String wordId = editedWord.wordId;
                    values.put("word_id", wordId);
                    values.put("word_spelling", word);
                    values.put("word_pronounciation", pronunciation);
                    values.put("word_class", clasz_value);
                    values.put("word_comment", comment_value);
                    values.put("word_sentence", sentence);
                    values.put("word_datetime_update", FileDateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                    // Revising updates the row addressed by the word id appended to the content
                    // URI; the tag link is left unchanged.
                    resolver.update(Uri.withAppendedPath(WordContract.CONTENT_URI, wordId), values, null, null);
                    setResult(RESULT_FIRST_USER);
                }

                // The sync folder is the sync_path resource under the external storage root.
                String syncPath = Environment.getExternalStorageDirectory() + File.separator
                        + getResources().getString(R.string.sync_path);
                // export the tag's words to the sync folder
                Cursor c = resolver.query(TagWordViewContract.CONTENT_URI, TagWordViewContract.PROJECTION, "tagword_id_tag=?",
                        new String[] { tagId }, null);
                if (null != c) {
                    ArrayList wordList = FileDateUtils.readWords(c);
                    FileDateUtils.exportWords(syncPath, tagName, wordList);
                    // The cursor is closed only after the words have been read from it.
                    c.close();
                }
                // notify observers of the tag
                resolver.notifyChange(Uri.withAppendedPath(TagWordViewContract.CONTENT_URI, tagId), null);

                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordedit);

        spellingView = (EditText) findViewById(R.id.spelling);
        pronunciationView = (EditText) findViewById(R.id.pronounciation);
        // The phonetic font from assets lets the pronunciation field display its symbols.
        Typeface phoneticTypeface = Typeface.createFromAsset(getAssets(), "font/phonetic.ttf");
        pronunciationView.setTypeface(phoneticTypeface);

        groupLayout = (LinearLayout) findViewById(R.id.group);

        sentenceView = (EditText) findViewById(R.id.sentence);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Shared text arrives as ACTION_SEND with a MIME type. A missing type falls through to the
        // normal extras path.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            // shared text goes to the "iWord" tag
            Cursor cursor = getContentResolver().query(
                    TagContract.CONTENT_URI,
                    TagContract.PROJECTION,
                    "tag_name=?", new String[] { "iWord" }, null);
            // An existing tag with the fixed name is reused, taking the first row the query
            // returns.
            if (null != cursor && cursor.moveToFirst()) {
                tagId = cursor.getString(cursor.getColumnIndex("tag_id"));
                tagName = "iWord";
                editedWord = null;

            } else {
                // create the tag
                String id = UUID.randomUUID().toString();
                ContentValues value = new ContentValues();
                value.put("tag_id", id);
                value.put("tag_name", "iWord");
                // A new tag starts with a count of 0 and today's date.
                value.put("tag_count", 0);
                value.put("tag_createdate", FileDateUtils.today());
                getContentResolver().insert(TagContract.CONTENT_URI, value);

                tagId = id;
                tagName = "iWord";
                editedWord = null;
            }
            // Closed on both paths; the else branch may also run with a null cursor.
            if (cursor != null) {
                cursor.close();
            }
            // The shared text goes into the example sentence, and the spelling is left empty for
            // the user to fill.
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            sentenceView.setText(text);
        } else {
            // normally...

            tagId = intent.getStringExtra("tagid");
            tagName = intent.getStringExtra("tagname");

            // Without a "word" extra, as when started from onAddClick, editedWord stays null and
            // the activity is in add mode.
            editedWord = (Word) intent.getSerializableExtra("word");
        }

        // Add mode starts with one row at class position 0 that carries the add button.
        if (null == editedWord || null == editedWord.wordId) {
            // a single empty class row
            LayoutInflater inflater = LayoutInflater.from(this);
            View childView = inflater.inflate(R.layout.view_classz_row, null, false);

            LinearLayout childLayout = (LinearLayout) childView;
            Spinner spinner = (Spinner) childLayout.findViewById(R.id.clasz);
            EditText commentView = (EditText) childLayout.findViewById(R.id.comment);

            spinner.setSelection(0);
            commentView.setText("");

            View addView = childLayout.findViewById(R.id.wordedit_btn_group_button_add);
            View removeView = childLayout.findViewById(R.id.wordedit_btn_group_button_remove);
            addView.setVisibility(View.VISIBLE);
            addView.setOnClickListener(this);

            removeView.setVisibility(View.GONE);
            removeView.setOnClickListener(null);
            groupLayout.addView(childView);
        } else {
            // fill in the word being edited
            spellingView.setText(editedWord.spelling);
            pronunciationView.setText(editedWord.pronunciation);

            String[] classes = editedWord.classes.split("\\|");
            String[] comments = editedWord.comments.split("\\|");
            // Edit mode shows only the stored rows, with the add button on the last of them.
            // fillFromWord, by contrast, appends a blank row.
            addRows(groupLayout, classes, comments);

            sentenceView.setText(editedWord.sentence);
        }

        // Row buttons get their listener when rows are built; these four are the fixed buttons of
        // the form.
        findViewById(R.id.wordedit_btn_getpro).setOnClickListener(this);
        findViewById(R.id.wordedit_btn_getpro_online).setOnClickListener(this);
        findViewById(R.id.wordedit_btn_ok).setOnClickListener(this);
        findViewById(R.id.wordedit_btn_cancle).setOnClickListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder dialogBuilder = null;
        // Ids other than 14 and 17 throw.
        switch (id) {

            case 17:
                dialogBuilder = new TagSelectDialogBuilder(this);
                break;

            case 14:
                dialogBuilder = new PronunciationDialogBuilder(this);
                break;

            default:
                throw new IllegalArgumentException("some error was raised.");

        }
        return dialogBuilder.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing dialog 14 makes the next instance build it again through onCreateDialog.
        removeDialog(14);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        TagSelectDialog tagSelectDialog = null;
        switch (id) {

            case 17:
                tagSelectDialog = (TagSelectDialog) dialog;
                // Dialog 17 must be shown with a Bundle holding a WordData under "word", because
                // args is read here without a null check.
                WordData wordData = (WordData) args.getSerializable("word");
                tagSelectDialog.setWords(wordData);
                break;

            case 14:
                // The pronunciation dialog needs no preparation.
                break;
        }

        if (tagSelectDialog != null && args != null) {
            tagSelectDialog.setArguments(args);
        }

    }

}
