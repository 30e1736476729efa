/*
 * Dialog button handler that only closes the dialog it is attached to; the stored task is never
 * read here.
 */
package cn.norbevio;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final WordXmlParseTask task;
	
	DismissClickListener(WordXmlParseTask task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
