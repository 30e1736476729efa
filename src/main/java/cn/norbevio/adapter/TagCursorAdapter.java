/*
 * Cursor adapter for tag rows that binds through the view_tag layout and turns a row into a
 * WordLink on request.
 */
package cn.norbevio.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import cn.norbevio.R;
import cn.norbevio.model.item.WordLink;

public final class TagCursorAdapter extends SimpleCursorAdapter {

	private Cursor cursor;

	public TagCursorAdapter(Context context, Cursor c, String[] from,
			int[] to) {
		super(context, R.layout.view_tag, c, from, to);
		this.cursor = c;
	}

	@Override
	public Object getItem(int position) {
		WordLink tag = new WordLink();
		// Moves the shared cursor and copies _id, tag_id, tag_name, tag_count and tag_createdate;
		// a position off the end yields an empty WordLink instead of throwing.
		if (this.cursor.moveToPosition(position)) {
			tag.order = this.cursor
					.getInt(this.cursor.getColumnIndex("_id"));
			tag.tagId = this.cursor.getString(this.cursor
					.getColumnIndex("tag_id"));
			tag.tagName = this.cursor.getString(this.cursor
					.getColumnIndex("tag_name"));
			tag.count = this.cursor
					.getInt(this.cursor.getColumnIndex("tag_count"));
			tag.createDate = this.cursor.getString(this.cursor
					.getColumnIndex("tag_createdate"));
		}

		return tag;
	}
}
