/*
 * Lets the user move a word to another tag by tapping it in a list of tags. loadTags fills the
 * list from the tag provider, leaving out the current tag, and must run before the list shows
 * anything. onItemClick reads "tagid" and "wordid" from the Bundle argument and repoints the
 * tag-word link row to the tapped tag. It adds one to the new tag's tag_count and subtracts one
 * from the old tag's, then notifies the old tag's word view and dismisses. The dialog has no
 * buttons.
 */
package cn.norbevio.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import cn.norbevio.R;
import cn.norbevio.contract.TagContract;
import cn.norbevio.contract.TagWordContract;
import cn.norbevio.contract.TagWordViewContract;

public final class MoveWordDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private ListView listView;

    protected MoveWordDialog(Context context) {
        super(context);
    }

    @Override
    protected final void init() {
        setIcon(null);
        setTitle(R.string.dialog_move_title);
        listView = new ListView(context);
        listView.setAdapter(null);
        listView.setBackgroundColor(Color.WHITE);
        listView.setClickable(true);
        listView.setOnItemClickListener(this);
        setView(listView, 1, 0, 1, 1);
    }

    public final void loadTags(String tagid) {
        Cursor cursor = null;
        // An empty or null id lists every tag; otherwise the current tag is excluded so a word
        // cannot be moved onto its own tag.
        if (!TextUtils.isEmpty(tagid)) {
            cursor = context.getContentResolver().query(TagContract.CONTENT_URI, null, "tag_id<>?", new String[] {
                tagid
            }, null);
        } else {
            cursor = context.getContentResolver().query(TagContract.CONTENT_URI, null, null, null, null);
        }

        // SimpleCursorAdapter needs an _id column in the cursor; it shows tag_name in the stock
        // single-line row.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(context, android.R.layout.simple_list_item_1, cursor, new String[] {
            "tag_name"
        }, new int[] {
            android.R.id.text1
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected final void addButtons() {}

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object[] arguments = getArguments();

        String oldtagid = "";
        String wordid = "";
        if (arguments != null && arguments.length > 0) {

            Bundle bundle = (Bundle) arguments[0];
            oldtagid = bundle.getString("tagid");
            wordid = bundle.getString("wordid");
        }

        String tagid = "";
        SimpleCursorAdapter adapter = (SimpleCursorAdapter) parent.getAdapter();
        Cursor cursor = adapter.getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            // The tapped row's tag_id is read from the adapter's cursor at the clicked position,
            // which matches the list order.
            tagid = cursor.getString(cursor.getColumnIndex("tag_id"));
        }

        ContentValues values = new ContentValues();
        values.put("tagword_id_tag", tagid);
        // Only the link row matching both the old tag and the word changes; the word row itself is
        // left as it is.
        resolver.update(
                TagWordContract.CONTENT_URI,
                values,
                "tagword_id_tag = ? and tagword_id_word = ?",
                new String[] {
                        oldtagid, wordid
                });

        /* 更新新单词本条目数 */
        cursor = resolver.query(Uri.withAppendedPath(TagContract.CONTENT_URI, tagid), null, null, null, null);
        int count = 0;
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("tag_count"));
        }
        if (cursor != null) {
            cursor.close();
        }
        values = new ContentValues();
        // E.g. a new tag holding 4 words is written as 5; if its row is not found, count stays 0
        // and is written as 1.
        values.put("tag_count", count + 1);
        resolver.update(Uri.withAppendedPath(TagContract.CONTENT_URI, tagid), values, null, null);

        /* 更新旧单词本条目数 */
        cursor = resolver.query(Uri.withAppendedPath(TagContract.CONTENT_URI, oldtagid), null, null, null, null);
        count = 0;
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("tag_count"));
        }
        if (cursor != null) {
            cursor.close();
        }
        values = new ContentValues();
        // E.g. an old tag holding 7 words is written as 6.
        values.put("tag_count", count - 1);
        resolver.update(Uri.withAppendedPath(TagContract.CONTENT_URI, oldtagid), values, null, null);

        resolver.notifyChange(Uri.withAppendedPath(TagWordViewContract.CONTENT_URI, oldtagid), null);

        // Dismissing here bypasses BaseDialog.onClick, so the arguments stay set until replaced or
        // cleared.
        dismiss();

    }
}
