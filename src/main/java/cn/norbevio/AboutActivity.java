/*
 * Shows the about text from the string resources as the screen's only view, a single plain
 * TextView.
 */
package cn.norbevio;

import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends IWordActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText(R.string.about);
		setContentView(textView);
	}
}
