/*
 * Lists tags and merges the tag passed in its arguments with the tag the user taps. reload fills
 * the list with every tag except the given one; init installs no adapter, so the list stays empty
 * until reload is called. onItemClick collects both tags' words and folds same-named words
 * together with WordRecord.merge. It then relinks the combined list to the tapped tag only, writes
 * back the merged word fields and notifies observers. Finally it rewrites the tapped tag's sync
 * file and empties the other tag's file.
 */
package cn.norbevio.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import cn.norbevio.R;
import cn.norbevio.contract.TagContract;
import cn.norbevio.contract.TagWordContract;
import cn.norbevio.contract.TagWordViewContract;
import cn.norbevio.contract.WordContract;
import cn.norbevio.model.item.WordRecord;
import cn.norbevio.util.FileDateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public final class TagMergeDialog extends BaseDialog
    implements AdapterView.OnItemClickListener
{

    //
    // 成员变量
    //
    private ListView listView;

    //
    // 构造函数
    //
    protected TagMergeDialog(Context context) {
        super(context);
    }

    //
    // 初始化
    //
    @Override
    protected void init() {
        setIcon(null);
        setTitle(R.string.dialog_merge_title);
        // listview layout
        listView = new ListView(context);
        listView.setAdapter(null);
        listView.setBackgroundColor(Color.WHITE);
        listView.setClickable(true);
        listView.setOnItemClickListener(this);

        setView(listView,1,0,1,1);
    }

    public void reload(String tagId)
    {
        Cursor cur = null;
        // A non-empty tagId is left out of the list so a tag is not offered as its own merge
        // partner; an empty or null tagId lists all tags.
        if (!TextUtils.isEmpty(tagId)){
            cur = context.getContentResolver().query(TagContract.CONTENT_URI,
                    null,
                    "tag_id<>?",
                    new String[]{tagId},
                    null);
        } else {
            cur = context.getContentResolver().query(TagContract.CONTENT_URI,
                    null,
                    null,
                    null,
                    null);
        }
        // Rows show tag_name; onItemClick later reads tag_id and tag_name back from this adapter's
        // cursor by position.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                context,
                android.R.layout.simple_list_item_1,
                cur,
                new String[]{"tag_name"},
                new int[]{android.R.id.text1}
        );
        listView.setAdapter(adapter);
    }

    //
    // 事件处理
    //
    @Override
    protected void addButtons() {
    }

    /**
     * Here "to" is the tag from the arguments and "from" is the tapped row; the merged result ends
     * up linked to the tapped tag.
     */
    public void onItemClick (AdapterView parent, View view, int position, long id)
    {
        // 得到传入的标签ID和NAME
        String toTagId = "", toTagName = "";
        Object [] arguments = getArguments();
        if (arguments != null && arguments.length > 0){
            Bundle args = (Bundle)arguments[0];
            toTagId = args.getString("tagid");
            toTagName = args.getString("tagname");
        }
        Adapter adapter = parent.getAdapter();

        //得到点击项的标签ID和TagName
        String fromTagId = "";
        String fromTagName = "";
        Cursor tagCursor = ((SimpleCursorAdapter)adapter).getCursor();
        if (tagCursor != null){
            if (tagCursor.moveToPosition(position)){
                fromTagId = tagCursor.getString(tagCursor.getColumnIndex("tag_id"));
                fromTagName = tagCursor.getString(tagCursor.getColumnIndex("tag_name"));
            }
        }
        // 相同标签
        if (!TextUtils.isEmpty(fromTagId) && !TextUtils.isEmpty(toTagId) && fromTagId.equals(toTagId)){
            // The same tag on both sides leaves nothing to merge, so the dialog only closes.
            dismiss();
        } else {
            // 进行合并
            // 先装载to标签的词
            ArrayList<WordRecord> toWords = new ArrayList<WordRecord>();
            // A null cursor leaves toWords empty, so the merge goes on with the tapped tag's words
            // alone.
            Cursor toCur = resolver.query(TagWordViewContract.CONTENT_URI,null,"tagword_id_tag=?",new String[]{toTagId},null);
            if (toCur!=null) {
                toWords = FileDateUtils.readWords(toCur);
                toCur.close();
            } else {
                toWords = new ArrayList<WordRecord>();
            }
            // 再装载from标签的词
            ArrayList<WordRecord> mergeds = new ArrayList<WordRecord>();
            Cursor fromCur = resolver.query(TagWordViewContract.CONTENT_URI,null,"tagword_id_tag=?",new String[]{fromTagId},null);
            if (fromCur!=null) {
                ArrayList<WordRecord> fromWords = FileDateUtils.readWords(fromCur);
                fromCur.close();
                // Each tapped-tag word absorbs every argument-tag word whose name matches ignoring
                // case, and those are removed from toWords; j-- stops the scan from skipping the
                // element that slides into the freed slot. Example: from [pear, kiwi] and to
                // [apple, Pear] give merged [pear with Pear folded in, kiwi, apple].
                for (WordRecord fromWord : fromWords) {
                    for (int j = 0; j < toWords.size(); j++) {
                        WordRecord toWord = toWords.get(j);
                        if (fromWord.name.equalsIgnoreCase(toWord.name)) {
                            fromWord.merge(toWord);
                            toWords.remove(j);
                            j--;
                        }
                    }
                    mergeds.add(fromWord);
                }

            }
            // Argument-tag words with no match are kept unchanged and placed after the tapped
            // tag's words.
            mergeds.addAll(toWords);

            // 关联关系处理
            resolver.delete(TagWordContract.CONTENT_URI, "tagword_id_tag = ? ", new String[]{fromTagId});
            resolver.delete(TagWordContract.CONTENT_URI, "tagword_id_tag = ? ", new String[]{toTagId});
            for (WordRecord merged : mergeds) {
                ContentValues values = new ContentValues();
                values.put("tagword_id", UUID.randomUUID().toString());
                values.put("tagword_id_tag", fromTagId);
                values.put("tagword_id_word", merged.id);
                resolver.insert(TagWordContract.CONTENT_URI, values);
                // word 处理
                ContentValues wordValues = new ContentValues();
                // Only comment, pronunciation, sentence and class are written back; the name
                // column is not updated.
                wordValues.put("word_comment",merged.comment);
                wordValues.put("word_pronounciation",merged.pronunciation);
                wordValues.put("word_sentence",merged.sentence);
                wordValues.put("word_class",merged.wordClass);
                resolver.update(WordContract.CONTENT_URI,wordValues,"word_id=?",new String[] { merged.id });
            }

            // Notifies observers of both tag URIs and of the argument tag's view URI.
            resolver.notifyChange(Uri.withAppendedPath(TagContract.CONTENT_URI, fromTagId), null);
            resolver.notifyChange(Uri.withAppendedPath(TagContract.CONTENT_URI, toTagId), null);
            resolver.notifyChange(Uri.withAppendedPath(TagWordViewContract.CONTENT_URI, toTagId), null);

            // The tapped tag's merged words are exported under its name to the sync directory on
            // external storage.
            String exportPath = Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.sync_path);
            Cursor exportCur = resolver.query(TagWordViewContract.CONTENT_URI, TagWordViewContract.PROJECTION,"tagword_id_tag=?",new String[]{fromTagId},null);
            if (exportCur!=null) {
                ArrayList<WordRecord> exportWords = FileDateUtils.readWords(exportCur);
                FileDateUtils.exportWords(exportPath, fromTagName, exportWords);
                exportCur.close();
            }

            // The argument tag's sync file is deleted and recreated empty; an IOException is only
            // printed.
            File existedFile = new File(exportPath + File.separator + toTagName + ".xml");

            try {
                existedFile.delete();
                existedFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            dismiss();
        }

    }
}
