/*
 * Loads the words of the review plan off the main thread and binds them to the review list.
 * doInBackground queries the plain-word view for rows whose plaintag_id_plain equals the
 * activity's planId, and onPostExecute, back on the main thread, wraps the returned cursor in a
 * WordCursorAdapter and installs it on wordView.
 */
package cn.norbevio;

import android.database.Cursor;
import android.os.AsyncTask;

import cn.norbevio.adapter.WordCursorAdapter;
import cn.norbevio.contract.PlainWordViewContract;

final class ReviewLoadTask extends AsyncTask {
	final WordReviewActivity activity;
	
	ReviewLoadTask(WordReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// A null projection asks the provider for all columns, which suits WordCursorAdapter since
		// it looks its columns up by name.
		return this.activity.getContentResolver().query(
				PlainWordViewContract.CONTENT_URI,
				null,
				"plaintag_id_plain=?",
				new String[] { this.activity.planId }, null);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Cursor cursor = (Cursor) result;

		// The speaker control is shown only when the activity's tts is non-null.
		WordCursorAdapter wordAdapter = new WordCursorAdapter(
				this.activity,
				cursor,
				WordReviewActivity.wordColumnNames,
				WordReviewActivity.wordViewIds,
				this.activity.tts != null);

		this.activity.wordView.setAdapter(wordAdapter);
		this.activity.wordView.postInvalidate();
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
}
