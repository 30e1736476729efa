/*
 * Main-thread handler that scrolls the review list to the activity's currentPosition, calling
 * stopReview once that position reaches the adapter's item count.
 */
package cn.norbevio;

import android.os.Handler;
import android.os.Message;

final class ReviewHandler extends Handler {
	final WordReviewActivity activity;
	
	ReviewHandler(WordReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Example: with 10 words, position 10 equals the count and triggers stopReview, while
		// positions 0 to 9 only scroll.
		if (this.activity.currentPosition >= this.activity.wordView.getAdapter().getCount()) {
			this.activity.stopReview();
		}
		
		this.activity.wordView.setSelection(this.activity.currentPosition);
	}
}
