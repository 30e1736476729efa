/*
 * Loads the report counts off the UI thread. onPreExecute shows an indeterminate, cancelable
 * progress dialog. doInBackground builds ReportStatistics and writes four counts into the
 * activity's fields. onPostExecute dismisses the dialog and asks the activity to redraw, so the
 * views read fully updated fields.
 */
package cn.norbevio;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import cn.norbevio.data.ReportStatistics;

final class ReportLoadTask extends AsyncTask {
	final ReportActivity activity;
	ProgressDialog progressDialog = null;

	ReportLoadTask(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// retrieve statistics data
		activity.statistics = new ReportStatistics(activity);
		// countAll(tasks)
		activity.taskCount = activity.statistics.getTaskCount();
		// countCompleted(tasks)
		activity.completedCount = activity.statistics.getCompletedCount();
		// countAll(words)
		activity.wordCount = activity.statistics.getWordCount();
		// count(words in plans)
		activity.inPlanCount = activity.statistics.getInPlanCount();
		// onPostExecute ignores this value; completion alone triggers the refresh.
		return 1;
	}

	@Override
	protected final void onPostExecute(Object result) {
		progressDialog.dismiss();
		activity.refreshReportView();
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getResources().getString(
				R.string.message_waiting));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		progressDialog.show();
	}
}
