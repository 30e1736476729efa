/*
 * Dialog click listener that holds a FileExplorerActivity reference; its onClick body is empty, so
 * a button press runs no code here.
 */
package cn.norbevio;

import android.content.DialogInterface;

final class FileExplorerClickListener implements DialogInterface.OnClickListener {
	final FileExplorerActivity activity;

	FileExplorerClickListener(FileExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
