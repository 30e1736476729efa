/*
 * Dialog button handler that forwards any button press to the activity's onDialogConfirmed,
 * ignoring which button it was.
 */
package cn.norbevio;

import android.content.DialogInterface;

final class WordDialogClickListener implements DialogInterface.OnClickListener {

	final WordActivity activity;
	
	WordDialogClickListener(WordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.onDialogConfirmed();
	}
}
