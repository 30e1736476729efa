/*
 * Binds rows of a tag-word cursor to word views by building a Word object from the row at each
 * position and drawing its fields. getView reads the font-size preference and loads the phonetic
 * font asset on every call. It rebuilds the per-class rows from two pipe-separated columns. The
 * same cursor is given to the superclass and kept here, and getWordAt moves it directly.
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
import cn.norbevio.model.item.Word;

public final class WordAdapter extends SimpleCursorAdapter {
	
	private Context context;
	private Cursor cursor;
	private int layoutId;
	/**
	 * Fixed at construction; decides whether the speaker view of every row is shown.
	 */
	private boolean speakerVisible;
	
	public WordAdapter(Context context,
			Cursor cursor, String[] from, int[] to, boolean speakerVisible) {
		super(context, 
				R.layout.view_word,
				cursor, from, to);
		this.context = context;
		this.layoutId = R.layout.view_word;
		this.cursor = cursor;
		this.speakerVisible = speakerVisible;
	}

	/**
	 * Returns an empty Word when the cursor cannot move to the position. Column names must match
	 * the cursor exactly, including word_pronounciation.
	 */
	private Word getWordAt(int position) {
		Word word = new Word();
		if (cursor.moveToPosition(position)){
			Cursor cursor = this.cursor;
			word.id = cursor.getInt(cursor.getColumnIndex("_id"));
			word.tagId = cursor.getString(cursor.getColumnIndex("tagword_id_tag"));
			word.wordId = cursor.getString(cursor.getColumnIndex("tagword_id_word"));
			word.spelling = cursor.getString(cursor.getColumnIndex("word_spelling"));
			word.pronunciation = cursor.getString(cursor.getColumnIndex("word_pronounciation"));
			word.classes = cursor.getString(cursor.getColumnIndex("word_class"));
			word.comments = cursor.getString(cursor.getColumnIndex("word_comment"));
			word.sentence = cursor.getString(cursor.getColumnIndex("word_sentence"));
			word.updateDatetime = cursor.getString(cursor.getColumnIndex("word_datetime_update"));
		}
		return word;
	}
	
	/**
	 * Returns a Word object rather than the cursor positioned at the row.
	 */
	@Override
	public Object getItem(int position) {
		return getWordAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(layoutId, parent, false);
		}
		SharedPreferences preferences = context.getSharedPreferences("cn.norbevio_preferences", Context.MODE_PRIVATE);
		// The preference is stored as a string, defaulting to "25"; a non-numeric value makes
		// Integer.valueOf throw.
		String size = preferences.getString("fontSizePreference", "25");
		int fontSize = Integer.valueOf(size);

		Word word = getWordAt(position);
		
		TextView tvSpelling = (TextView)convertView.findViewById(R.id.spelling);
		tvSpelling.setText(word.spelling);
		tvSpelling.setTextSize(fontSize);
		
		TextView tvPronounciation = (TextView)convertView.findViewById(R.id.pronounciation);
		Typeface font = Typeface.createFromAsset(context.getAssets(), "font/phonetic.ttf");
		tvPronounciation.setTypeface(font);
		tvPronounciation.setText(word.pronunciation);
		
		LinearLayout paraClassz = (LinearLayout)convertView.findViewById(R.id.group);
		// Clears class rows left over from a recycled convertView before adding this word's rows.
		paraClassz.removeAllViews();
		
		String[] classNames = context.getResources().getStringArray(R.array.word_clasz);
		// classes and comments are parallel pipe-separated lists. For example, "0|3" with "a|b"
		// gives two rows: class name 0 with "a" and class name 3 with "b". Empty indexes, and
		// indexes with no comment at the same position, are skipped.
		String[] classIndexs = word.classes.split("\\|");
		String[] classComments = word.comments.split("\\|");
		for (int i = 0; i < classIndexs.length; ++i) {
			if (TextUtils.isEmpty(classIndexs[i])) {
				continue;
			}
			if (i >= classComments.length || classComments[i] == null) {
				continue;
			}
			// Each class index must be numeric and within the word_clasz array.
			String className = classNames[Integer.valueOf(classIndexs[i])];

			LinearLayout row = (LinearLayout)LayoutInflater.from(context)
					.inflate(R.layout.view_classz_row_show, null, false);
			
			TextView tvName = (TextView)row.findViewById(R.id.wordclass);
			TextView tvComment = (TextView)row.findViewById(R.id.comment);

			tvName.setText(className);
			tvComment.setText(classComments[i]);
			paraClassz.addView(row);
		}
		
		TextView tvSentence = (TextView)convertView.findViewById(R.id.sentence);
		tvSentence.setText(word.sentence);
		
		View speaker = convertView.findViewById(R.id.speaker);
		// Visibility is set in both branches because recycled rows keep their previous state.
		if (!speakerVisible) {
			speaker.setVisibility(View.GONE);
		} else {
			speaker.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
