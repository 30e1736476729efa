/*
 * Dialog button handler that clears the review activity's tts reference, whatever dialog or button
 * triggered it.
 */
package cn.norbevio;

import android.content.DialogInterface;

final class TtsCancelListener implements DialogInterface.OnClickListener {
	final WordReviewActivity activity;

	TtsCancelListener(WordReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.tts = null;
	}
}
