/*
 * Exports each tag's words to files under a sync directory in the background while a progress
 * dialog is shown. onPreExecute creates the dialog and stores it on the activity, doInBackground
 * clears the directory and then, for each tag row, queries that tag's words and hands them to
 * FileDateUtils to export under the tag name, and onPostExecute dismisses that same dialog and
 * shows a completion toast. The progressDialog field on TagActivity is the state that links the
 * first and last steps.
 */
package cn.norbevio;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.norbevio.contract.TagContract;
import cn.norbevio.contract.TagWordViewContract;
import cn.norbevio.util.FileDateUtils;

import java.util.ArrayList;

final class TagSyncTask extends AsyncTask {
	final TagActivity activity;

	private final String syncPath;
	private final ContentResolver resolver;
	
	TagSyncTask(TagActivity activity, String syncPath, ContentResolver resolver) {
		this.activity = activity;
		this.syncPath = syncPath;
		this.resolver = resolver;
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		this.activity.progressDialog.dismiss();
		Toast
			.makeText(
				this.activity, 
				this.activity.getResources().getString(
					R.string.message_sync_completed), Toast.LENGTH_LONG)
			.show();
	}

	@Override
	protected final void onPreExecute() {
		this.activity.progressDialog = new ProgressDialog(this.activity);
		this.activity.progressDialog.setMessage(this.activity.getResources()
				.getString(R.string.message_sync_ing));
		this.activity.progressDialog.setIndeterminate(true);
		this.activity.progressDialog.setCancelable(true);
		this.activity.progressDialog.show();
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return syncTags();
	}
	
	private String syncTags() {
		// Runs before the tag query, so the directory is cleared even when no tags are found.
		FileDateUtils.clearDirectory(syncPath);
		Cursor tagCursor = this.resolver.query(
				TagContract.CONTENT_URI, TagContract.PROJECTION, null, null, null);

		// moveToFirst returns false on an empty result, so zero tags skips the loop but still
		// reaches the close below.
		if (tagCursor != null && tagCursor.moveToFirst()) {
			do {
				String tagId = tagCursor.getString(tagCursor
						.getColumnIndex("tag_id"));
				String tagName = tagCursor.getString(tagCursor
						.getColumnIndex("tag_name"));
				
				// One query per tag, filtered by tagword_id_tag; a null cursor skips that tag's
				// export.
				Cursor wordCursor = this.resolver.query(
						TagWordViewContract.CONTENT_URI,
						TagWordViewContract.PROJECTION,
						"tagword_id_tag=?",
						new String[] { tagId }, null);
				if (wordCursor != null) {
					ArrayList datas = FileDateUtils.readWords(wordCursor);
					FileDateUtils.exportWords(this.syncPath, tagName, datas);
					// Closed right after its export so only one word cursor is open at a time.
					wordCursor.close();
				}
			} while (tagCursor.moveToNext());
		}
		if (tagCursor != null) {
			tagCursor.close();
		}

		// The returned string becomes onPostExecute's argument, which is not read there.
		return "2";
	}
}
