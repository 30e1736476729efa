/*
 * Binds word rows from a cursor into the view_word layout, drawing each row by hand rather than
 * through SimpleCursorAdapter's column binding. readWord copies one row's columns into a WordItem
 * for both getItem and getView; getView then sets the spelling at the user's font size, the
 * pronunciation in a phonetic font from assets, one sub-row per word class and meaning, the
 * example sentence and the speaker control. The class and comment columns hold '|'-separated lists
 * paired by position.
 */
package cn.norbevio.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import cn.norbevio.R;
import cn.norbevio.model.item.WordItem;

public final class WordCursorAdapter extends SimpleCursorAdapter {
	private Cursor cursor;
	private Context context;
	/**
	 * When false, every row hides its speaker view.
	 */
	private boolean showSpeaker;
	private int layoutId;

	public WordCursorAdapter(Context context, Cursor c, String[] from,
			int[] to, boolean showSpeaker) {
		super(context, R.layout.view_word, c, from, to);
		this.context = context;
		this.layoutId = R.layout.view_word;
		this.cursor = c;
		this.showSpeaker = showSpeaker;
	}

	public Object getItem(int position) {
		return readWord(position);
	}

	private WordItem readWord(int position) {
		WordItem word = new WordItem();
		// Moves the shared cursor; a position off the end yields an empty WordItem.
		if (this.cursor.moveToPosition(position)) {
			word.id = this.cursor
					.getInt(this.cursor.getColumnIndex("_id"));
			word.planId = this.cursor.getString(this.cursor
					.getColumnIndex("plaintag_id_plain"));
			word.tagId = this.cursor.getString(this.cursor
					.getColumnIndex("plaintag_id_tag"));
			word.wordId = this.cursor.getString(this.cursor
					.getColumnIndex("tagword_id_word"));
			word.spelling = this.cursor.getString(this.cursor
					.getColumnIndex("word_spelling"));
			word.pronunciation = this.cursor.getString(this.cursor
					.getColumnIndex("word_pronounciation"));
			word.wordClass = this.cursor.getString(this.cursor
					.getColumnIndex("word_class"));
			word.comment = this.cursor.getString(this.cursor
					.getColumnIndex("word_comment"));
			word.sentence = this.cursor.getString(this.cursor
					.getColumnIndex("word_sentence"));
			word.updateTime = this.cursor.getString(this.cursor
					.getColumnIndex("word_datetime_update"));
		}
		return word;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout wordView;

		// A recycled view is reused as is; each of its fields is overwritten below.
		if (convertView == null) {
			wordView = (LinearLayout) LayoutInflater.from(this.context).inflate(this.layoutId, parent, false);
		} else {
			wordView = (LinearLayout) convertView;
		}

		// Preferences are read on every bind, so a font-size change shows on rows drawn
		// afterwards; the stored value is a string, default "25", parsed to an int.
		SharedPreferences settings = this.context.getSharedPreferences("cn.norbevio_preferences", Context.MODE_PRIVATE);
		int fontSize = Integer.valueOf(settings.getString("fontSizePreference", "25"));
		
		WordItem word = readWord(position);
		
		TextView spelling = (TextView) wordView.findViewById(R.id.spelling);
		spelling.setText(word.spelling);
		spelling.setTextSize(fontSize);
		
		TextView pronunciation = (TextView) wordView.findViewById(R.id.pronounciation);
		Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "font/phonetic.ttf");
		pronunciation.setTypeface(typeface);
		pronunciation.setText(word.pronunciation);

		LinearLayout group = (LinearLayout) wordView.findViewById(R.id.group);
		// Clears sub-rows left from a recycled view before adding this word's rows.
		group.removeAllViews();

		String[] wordClasses = this.context.getResources().getStringArray(
				R.array.word_clasz);

		// word classes and comments are stored side by side, separated by '|'
		String aryClasszs[] = word.wordClass.split("\\|");
		String aryComments[] = word.comment.split("\\|");

		// Example: classes "2||5" with comments "a|b|c" split into [2, "", 5] and [a, b, c],
		// giving rows for class 2 with "a" and class 5 with "c"; the empty slot and any class
		// without a comment at its index are skipped.
		for (int i = 0; i < aryClasszs.length; i++) {
			if (TextUtils.isEmpty(aryClasszs[i]) || i >= aryComments.length
					|| aryComments[i] == null) {
				continue;
			}
			// Each class entry is an index into the word_clasz string array.
			int clasz = Integer.valueOf(aryClasszs[i]).intValue();

			String classz = wordClasses[clasz];

			LinearLayout row = (LinearLayout) LayoutInflater.from(this.context).inflate(
				R.layout.view_classz_row_show, null, false);
			 
			TextView classView = (TextView) row.findViewById(R.id.wordclass);
			TextView comment = (TextView) row.findViewById(R.id.comment);

			classView.setText(classz);
			comment.setText(aryComments[i]);
			group.addView(row);
		}

		TextView sentence = (TextView) wordView.findViewById(R.id.sentence);
		sentence.setText(word.sentence);

		TextView tvcomment = (TextView) wordView.findViewById(R.id.comment);
		tvcomment.setText(word.comment);

		View speaker = wordView.findViewById(R.id.speaker);
		// Visibility is set both ways because a recycled view may carry the other state.
		if (!this.showSpeaker) {
			speaker.setVisibility(View.GONE);
		} else {
			speaker.setVisibility(View.VISIBLE);
		}

		return wordView;
	}
}
