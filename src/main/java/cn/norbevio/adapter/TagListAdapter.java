/*
 * Lists tags with a checkbox each and tracks which are checked. checkedTags is package-visible so
 * each row's TagCheckListener can add or remove its tag as the box changes, and getView sets each
 * box from whether checkedTags contains that row's tag. Callers read the selection through
 * getCheckedTags, which returns the live list rather than a copy.
 */
package cn.norbevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.norbevio.R;
import cn.norbevio.model.item.WordLink;

import java.util.ArrayList;
import java.util.List;

public final class TagListAdapter extends BaseAdapter {
	private List tags;
	/**
	 * Shared with TagCheckListener; starts empty and holds the WordLink objects of checked rows.
	 */
	List checkedTags = new ArrayList();
	private LayoutInflater inflater;

	public TagListAdapter(Context context, List tags) {
		this.inflater = LayoutInflater.from(context);
		this.tags = tags;
	}

	private WordLink getTagItem(int position) {
		return (WordLink) tags.get(position);
	}

	public final List getCheckedTags() {
		return checkedTags;
	}

	@Override
	public final int getCount() {
		return tags.size();
	}

	@Override
	public final Object getItem(int position) {
		return getTagItem(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		TagRowHolder holder;

		if (view == null) {
			view = this.inflater.inflate(
					R.layout.view_tag_list_item_with_checkbox, null);
			holder = new TagRowHolder();
			holder.text = (TextView) view
					.findViewById(R.id.view_tag_with_checkbox_text);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.view_tag_with_checkbox_checkbox);
			view.setTag(holder);
		} else {
			holder = (TagRowHolder) view.getTag();
		}
		
		WordLink item = getTagItem(position);
		holder.text.setText(item.tagName);
		// The old listener is cleared before setChecked, otherwise restoring a recycled row's
		// state would fire the previous row's listener and add or remove that row's tag.
		holder.checkBox.setOnCheckedChangeListener(null);
		// contains relies on WordLink's equals to match this row's item.
		holder.checkBox.setChecked(checkedTags.contains(item));
		holder.checkBox.setOnCheckedChangeListener(new TagCheckListener(this, item));

		return view;
	}

	private final class TagRowHolder {
		TextView text;
		CheckBox checkBox;
	}
}
