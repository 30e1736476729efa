/*
 * Dialog button handler that restarts the review in its WordReviewActivity whichever button was
 * pressed, since which is ignored.
 */
package cn.norbevio;

import android.content.DialogInterface;

final class ReviewClickListener implements DialogInterface.OnClickListener {
	final WordReviewActivity activity;
	
	ReviewClickListener(WordReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.restartReview();
	}
}
