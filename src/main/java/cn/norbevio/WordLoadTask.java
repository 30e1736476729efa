/*
 * Loads the words of one tag in the background and shows them in the activity's word list.
 * doInBackground queries the tag-word view at a URI ending in the activity's tagId, most recently
 * updated first, and onPostExecute wraps the cursor in a WordAdapter and restores the saved scroll
 * position.
 */
package cn.norbevio;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import cn.norbevio.adapter.WordAdapter;
import cn.norbevio.contract.TagWordViewContract;

final class WordLoadTask extends AsyncTask {

	final WordActivity activity;
	
	WordLoadTask(WordActivity activity) {
		this.activity = activity;
	}
	
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

	protected final void onPostExecute(Object result) {
		Cursor cursor = (Cursor) result;
		
		// The adapter's last argument is true only when the activity has a tagName.
		this.activity.wordListView
			.setAdapter(new WordAdapter(
					this.activity,
					cursor,
					WordActivity.wordColumns,
					WordActivity.wordViewIds, this.activity.tagName != null));
		this.activity.wordListView.postInvalidate();

		// -1 marks no saved position; any other value scrolls the list to that row.
		if (this.activity.viewPosition != -1) {
			this.activity.wordListView.setSelection(this.activity.viewPosition);
		}
	}

	protected final Object doInBackground(Object... params) {
		Uri uri = Uri.withAppendedPath(
				TagWordViewContract.CONTENT_URI, this.activity.tagId);

		return this.activity.getContentResolver().query(
				uri,
				TagWordViewContract.PROJECTION,
				null,
				null,
				"word_datetime_update DESC");
	}
}
