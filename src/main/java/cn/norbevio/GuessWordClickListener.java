/*
 * Handles a press on one letter-pad button of the word-guessing screen. Special labels show the
 * answer in a toast, switch letter case or move between words. Any other label is written into the
 * first empty answer slot, scanning rows top to bottom and buttons left to right. All the slots
 * are then joined and compared case-insensitively with the current word: a match toasts success
 * and moves on, and a full-length mismatch toasts failure.
 */
package cn.norbevio;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

final class GuessWordClickListener implements View.OnClickListener {
	final GuessWordActivity activity;
	private final Button button;

	GuessWordClickListener(GuessWordActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	public final void onClick(View arg0) {
		// letterButtons holds one LinearLayout per answer row, each filled with slot Buttons; the
		// row count is read once and used by both scans below.
		int answerlineCount = activity.letterButtons.getChildCount();
		String letter = button.getText().toString();
		// Labels are matched exactly, so "sup" and "LOW" must equal the pad text, including its
		// case.
		if (letter.equals("?")) {
			Toast.makeText(activity, activity.currentWord.toString(),
					Toast.LENGTH_SHORT).show();
		} else if (letter.equals("sup")) {
			activity.switchLetterCase(true);
		} else if (letter.equals("LOW")) {
			activity.switchLetterCase(false);

		} else if (letter.equals("<<<")) {
			activity.showPreviousWord();
		} else if (letter.equals(">>>")) {
			activity.showNextWord();
		} else {
			boolean positioned = false;

			// put the letter into the first empty slot
			for (int line = 0; line < answerlineCount; line++) {
				LinearLayout lineLayout = (LinearLayout) activity.letterButtons
						.getChildAt(line);
				int lineLetterCount = lineLayout.getChildCount();
				for (int i = 0; i < lineLetterCount; i++) {
					Button lineLetter = (Button) lineLayout.getChildAt(i);
					String lineLetterText = lineLetter.getText().toString();
					if (TextUtils.isEmpty(lineLetterText)) {
						lineLetter.setText(letter);
						positioned = true;
						break;
					}
				}
				// When every slot is already filled, no slot takes the letter and the press only
				// triggers the check below.
				if (positioned) {
					break;
				}
			}

			// Empty slots add nothing, so the phrase length equals the number of filled slots; for
			// example, 3 filled slots out of 5 give a 3-character phrase.
			String phrase = "";
			for (int l = 0; l < answerlineCount; l++) {
				LinearLayout lineLayout = (LinearLayout) activity.letterButtons
						.getChildAt(l);
				int lineLetterCount = lineLayout.getChildCount();
				for (int i = 0; i < lineLetterCount; i++) {
					Button lineLetter = (Button) lineLayout.getChildAt(i);
					phrase += lineLetter.getText().toString();
				}
			}
			if (phrase.toLowerCase().equals(activity.currentWord.toString().toLowerCase())) {
				String message = activity.getResources().getString(
						R.string.message_guess_success);
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				activity.showNextWord();
			} else if (phrase.length() == activity.currentWord.toString().length()) {
				String message = activity.getResources().getString(
						R.string.message_guess_wrong);
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		}

	}

}
