/*
 * Runs a spelling quiz over the words of one tag. Each word's comment, or its example sentence
 * when the comment is empty, is shown as a clue, with one blank button per letter of the spelling
 * and an on-screen alphabet below. onCreate loads the words through the content resolver sorted by
 * spelling, may rotate the list to start at a random word, and shows the first one. position is
 * the index of the next word to show and prevPosition the index before the current one; moveToNext
 * and showPreviousWord keep the two in step, and showWord redraws for whichever word is current.
 */
package cn.norbevio;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.norbevio.contract.LetterData;
import cn.norbevio.contract.SortMode;
import cn.norbevio.contract.TagWordViewContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class GuessWordActivity extends Activity implements ViewSwitcher.ViewFactory {
	private static HashMap letterGroups;

	static {
		// letterGroups maps row number i to the labels of LetterData.groups[i];
		// buildAlphabetButtons looks rows up by 0 to size-1, so the keys must have no gaps.
		letterGroups = new HashMap();

		String[][] groups = LetterData.groups;

		for (int i = 0; i < groups.length; i++) {
			String[] groupItems = groups[i];

			ArrayList group = new ArrayList();
			for (int j = 0; j < groupItems.length; j++) {
				group.add(groupItems[j]);
			}

			letterGroups.put(Integer.valueOf(i), group);
		}
	}

	/**
	 * Clue display whose two TextViews come from makeView.
	 */
	private TextSwitcher wordSwitcher;

	/**
	 * One row per up to 8 letters of the current word, rebuilt for each word.
	 */
	LinearLayout letterButtons;

	/**
	 * One horizontal row of keys per letter group.
	 */
	LinearLayout alphabetButtons;

	List words;

	GuessAnswer currentWord;

	/**
	 * Index of the word moveToNext shows next; after showing index p it is p + 1.
	 */
	int position = 0;

	/**
	 * Index of the word before the current one, or -1 when there is none.
	 */
	int prevPosition = -1;

	// Switches the alphabet buttons between upper and lower case; the case
	// key's label toggles between "sup" and "LOW".
	void switchLetterCase(boolean upperCase) {
		int lineCount = alphabetButtons.getChildCount();
		for (int i = 0; i < lineCount; i++) {
			LinearLayout line = (LinearLayout) alphabetButtons.getChildAt(i);
			int buttonCount = line.getChildCount();
			for (int j = 0; j < buttonCount; j++) {
				Button button = (Button) line.getChildAt(j);
				String text = button.getText().toString();
				// The case key is matched by its label before the general branches, so it gets the
				// other label rather than being upper- or lower-cased.
				if (upperCase && text.equals("sup")) {
					button.setText("LOW");
				} else if (!upperCase && text.equals("LOW")) {
					button.setText("sup");
				} else if (upperCase) {
					button.setText(text.toUpperCase());
				} else {
					button.setText(text.toLowerCase());
				}
			}
		}
	}

	/**
	 * Makes words[position] current and advances. Returns false at the end of the list, leaving
	 * the current word unchanged, or when there are no words, in which case currentWord becomes an
	 * answer with no letters.
	 */
	boolean moveToNext() {
		boolean more = false;

		if ((words == null) || (words.size() == 0)) {
			currentWord = new GuessAnswer(this);
			currentWord.letters = null;
		} else {
			if (position < words.size()) {
				currentWord = (GuessAnswer) words.get(position);

				// Either branch gives position - 1, with -1 at index 0; e.g. showing index 3 sets
				// prevPosition to 2 and position to 4.
				if ((position == words.size() - 1) || (position != 0)) {
					prevPosition = position - 1;
				} else {
					prevPosition = -1;
				}

				position++;
				more = true;
			}
		}
		return more;
	}

	/**
	 * Callers set currentWord first; old answer rows are removed before the new ones are added.
	 */
	void showWord() {
		letterButtons.removeAllViews();
		buildLetterButtons();
		wordSwitcher.setText(currentWord.text);
	}

	private void buildLetterButtons() {
		int letterCount = 0;
		int i = 0;
		int j = 0;
		LinearLayout sublineLayout = null;
		Button button = null;

		int lineCount = 1;

		if ((currentWord != null) && (currentWord.letters != null)) {
			letterCount = currentWord.letters.size();
		}

		// Up to 8 letters fit on a single row as wide as the word; with no letters, one empty row
		// is still added.
		int columnCount = letterCount;

		if (letterCount > 8) {
			// Row count rounded up: 9 letters give 2 rows, 16 give 2, 17 give 3.
			lineCount = letterCount % 8 == 0 ? letterCount / 8 : letterCount
					/ 8 + 1;

			columnCount = 8;
		}

		for (j = 0; j < lineCount; j++) {
			sublineLayout = new LinearLayout(this);
			sublineLayout.setOrientation(LinearLayout.HORIZONTAL);
			sublineLayout.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);

			// Letters left for this row, capped at 8: with 11 letters, row 0 gets 8 and row 1 gets
			// 11 - 8 = 3.
			int subCount = letterCount - columnCount * j;

			subCount = subCount < columnCount ? subCount : columnCount;
			for (i = 0; i < subCount; i++) {
				button = new Button(this);
				button.setText("");
				button.setGravity(Gravity.CENTER);
				button.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.letter_button));

				button.setOnClickListener(new ClearTextClickListener(
						this, button));

				// Fixed 59 by 59 pixels per letter box.
				sublineLayout.addView(button, i, new LinearLayout.LayoutParams(
						59, 59));
			}

			letterButtons.addView(sublineLayout, j,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Steps back to words[prevPosition] and sets position just past it, so a later showNextWord
	 * moves forward from there; e.g. with current index 3 and prevPosition 2, it shows index 2,
	 * sets position to 3 and prevPosition to 1. At the first word, or with no words, it shows a
	 * toast instead.
	 */
	void showPreviousWord() {
		boolean moved = false;

		if ((words == null) || (words.size() == 0)) {
			currentWord = new GuessAnswer(this);
			currentWord.letters = null;
		} else if (prevPosition < words.size() && prevPosition >= 0) {
			currentWord = (GuessAnswer) words.get(prevPosition);

			position = prevPosition + 1;

			prevPosition--;
			moved = true;
		}

		if (moved) {
			showWord();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.message_nomore_guess),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adds one keyboard row per letter group, in key order; each key is labelled from its group,
	 * sized 80 by 60 pixels, and handled by a GuessWordClickListener.
	 */
	private void buildAlphabetButtons() {
		int count = letterGroups.size();

		int i = 0;
		int j = 0;

		for (i = 0; i < count; i++) {
			// 一行
			LinearLayout sublineLayout = new LinearLayout(this);
			sublineLayout.setOrientation(LinearLayout.HORIZONTAL);
			sublineLayout.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);

			ArrayList group = (ArrayList) letterGroups.get(Integer.valueOf(i));

			int letterCount = group.size();

			for (j = 0; j < letterCount; j++) {
				Button button = new Button(this);
				button.setText((CharSequence) group.get(j));
				button.setGravity(Gravity.CENTER);
				button.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.alphabet_button));

				button.setOnClickListener(new GuessWordClickListener(
						this, button));

				sublineLayout.addView(button, j, new LinearLayout.LayoutParams(
						80, 60));
			}

			alphabetButtons.addView(sublineLayout, i,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Shows a toast instead of changing the word when the list is exhausted.
	 */
	void showNextWord() {
		if (moveToNext()) {
			showWord();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.message_nomore_guess),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called through setFactory to create the switcher's views; each clue is centred at the top in
	 * 36sp text.
	 */
	@Override
	public View makeView() {
		TextView textView = new TextView(this);

		textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

		textView.setTextSize(36);

		return textView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guessword);

		// The launching intent must carry extras; tagid selects the tag whose words make up the
		// quiz.
		final String tagId = this.getIntent().getExtras().getString("tagid");
		final String orderStyle = this.getIntent().getStringExtra("OrderStyle");

		List tempList = new ArrayList();

		words = new ArrayList();
		String[] projection = null;
		String[] selectionArgs = new String[] { tagId };

		// All columns of the tag-word view for that tag, ordered by spelling.
		Cursor cursor = this.getContentResolver().query(
				TagWordViewContract.CONTENT_URI, projection,
				"tagword_id_tag = ?", selectionArgs, "word_spelling ASC");
		// Each row becomes one answer whose letter boxes come from the spelling.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				GuessAnswer answer = new GuessAnswer(this);
				String spelling = cursor.getString(cursor
						.getColumnIndex("word_spelling"));
				String comment = cursor.getString(cursor
						.getColumnIndex("word_comment"));
				String sentence = cursor.getString(cursor
						.getColumnIndex("word_sentence"));

				answer.appendLetters(spelling);
				answer.text = TextUtils.isEmpty(comment) ? sentence : comment;

				words.add(answer);

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}

		// Random mode rotates rather than shuffles: with 5 words and idx 2 the order becomes 2, 3,
		// 4, 0, 1, keeping alphabetical order from a random start and wrapping around.
		if (SortMode.RANDOM.code.equals(orderStyle) && words.size() > 0) {
			Random random = new Random();
			int idx = random.nextInt(words.size());

			tempList.addAll(words.subList(idx, words.size()));
			tempList.addAll(words.subList(0, idx));

			words.clear();
			words.addAll(tempList);
			tempList.clear();
		}

		// The switcher and both button panels are set up only when a first word exists.
		if (moveToNext()) {
			Animation in = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in);
			Animation out = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out);

			wordSwitcher = (TextSwitcher) findViewById(R.id.switcher);
			// The factory must be set before setText, because the switcher creates its views
			// through makeView when the factory is set.
			wordSwitcher.setFactory(this);

			wordSwitcher.setInAnimation(in);
			wordSwitcher.setOutAnimation(out);

			wordSwitcher.setText(currentWord.text);

			letterButtons = (LinearLayout) findViewById(R.id.letterbuttons);
			buildLetterButtons();

			alphabetButtons = (LinearLayout) findViewById(R.id.alphabetbuttons);
			buildAlphabetButtons();
		}
	}

	/**
	 * Finishes this screen after starting home, so the quiz does not stay behind it.
	 */
	public void onHomeClick(View view) {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}
}
