/*
 * Posts an empty message with what set to 1 to the activity's review handler, skipping it when no
 * handler is set; ReviewHandler does the scrolling.
 */
package cn.norbevio;

final class ReviewRunnable implements Runnable {
	final WordReviewActivity activity;
	
	ReviewRunnable(WordReviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (this.activity.handler != null) {
			this.activity.handler.sendEmptyMessage(1); 
		}
	}
}
