/*
 * Clears the text of the button passed at construction whenever a click arrives, whatever view was
 * actually clicked.
 */
package cn.norbevio;

import android.view.View;
import android.widget.Button;

final class ClearTextClickListener implements View.OnClickListener {
	final GuessWordActivity activity;
	private final Button button;

	ClearTextClickListener(GuessWordActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void onClick(View arg0) {
		String txt = button.getText().toString();
		if (txt != null) {
			button.setText("");
		}
	}
}
