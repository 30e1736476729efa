/*
 * Keeps the adapter's checkedTags list in step with one row's checkbox: checking adds the row's
 * tag, unchecking removes it.
 */
package cn.norbevio.adapter;

import android.widget.CompoundButton;

import cn.norbevio.model.item.WordLink;

final class TagCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final WordLink tag;
	final TagListAdapter adapter;

	TagCheckListener(TagListAdapter adapter, WordLink tag) {
		this.adapter = adapter;
		this.tag = tag;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Removal is attempted only when some entry has the same tagId, and the loop returns after
		// the first such match.
		if (!isChecked) {
			for (int i = 0; i < this.adapter.checkedTags.size(); i++) {
				if (this.tag.tagId
						.equals(((WordLink) this.adapter.checkedTags
								.get(i)).tagId)) {
					this.adapter.checkedTags.remove(this.tag);
					return;
				}
			}
		} else {
			this.adapter.checkedTags.add(this.tag);
		}
	}
}
