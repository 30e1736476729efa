/*
 * Shows a plan's words one at a time in a WordView and speaks each selected spelling through
 * TextToSpeech. On start it asks the TTS engine to check its voice data under request 999 and
 * creates the TextToSpeech only if that check passes, so tts stays null otherwise. In automatic
 * mode a ReviewRunnable is posted to the Handler with a 5-second delay. Each selection reposts it,
 * while pausing or reaching the end removes it. Stopping or leaving the screen removes it and
 * drops the handler. After each selection, currentPosition is one past the selected index.
 */
package cn.norbevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.norbevio.model.item.WordItem;
import cn.norbevio.ui.WordView;

import java.util.Locale;

public class WordReviewActivity extends IWordActivity implements
		TextToSpeech.OnInitListener, AdapterView.OnItemSelectedListener {
	/**
	 * Listed in the same order as wordViewIds, with one entry per view id.
	 */
	static String wordColumnNames[] = { "word_spelling",
			"word_pronounciation", "word_class",
			"word_sentence", "word_comment" };

	static int wordViewIds[] = { R.id.spelling, R.id.pronounciation,
			R.id.wordclass, R.id.sentence, R.id.comment };

	WordView wordView;

	String planId;
	private String planName;
	/**
	 * Read from a string preference in onCreate; any value other than 0 hides the pause button and
	 * never posts the timer.
	 */
	private int reviewKind = 0;// 0 auto,1 manual
	int currentPosition = 0;
	TextToSpeech tts;
	/**
	 * playing drives the pause button's icon toggle, while reviewState decides whether
	 * onItemSelected reposts the timer; stopReview clears reviewState but leaves playing
	 * unchanged.
	 */
	private boolean playing = true;
	private int reviewState = 1;// 0 stop, 1 start
	private ImageButton pauseButton;
	private TextView planNameView;

	private Runnable autoNextTask = null;
	/**
	 * Set to null during teardown, so every later use first checks it for null.
	 */
	Handler handler = new ReviewHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);
		planId = this.getIntent().getStringExtra("planid");
		planName = this.getIntent().getStringExtra("planname");
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// The result arrives in onActivityResult under the same code 999.
		startActivityForResult(checkIntent, 999);

		wordView = (WordView) findViewById(R.id.wordview);
		wordView.setAdapter(null);
		wordView.setEmptyView(findViewById(R.id.empty));
		wordView.setCallbackDuringFling(true);
		pauseButton = (ImageButton) findViewById(R.id.btn_pause_run);
		new ReviewLoadTask(this).execute(new Uri[0]);
		planNameView = (TextView) findViewById(R.id.planname);
		planNameView.setText(planName);
		wordView.setOnItemSelectedListener(this);

		String kind = "review_kind_preference";
		SharedPreferences preferences = getSharedPreferences(
				"cn.norbevio_preferences", Activity.MODE_PRIVATE);
		// Integer.valueOf throws on a non-numeric stored string; the default "0" gives automatic
		// mode.
		reviewKind = Integer.valueOf(preferences.getString(kind, "0"));

		if (reviewKind == 0) {
			autoNextTask = new ReviewRunnable(this);
			// The first tick is scheduled 5000 ms after creation, even before any word has been
			// selected.
			handler.postDelayed(autoNextTask, 5000);
			Bitmap image = BitmapFactory.decodeResource(getResources(),
					R.drawable.common_btn_pause);
			pauseButton.setImageBitmap(image);
		} else {
			pauseButton.setVisibility(View.GONE);
		}
	}

	private void speak(String word) {
		// Speaking is skipped until the voice-data check has passed and the engine exists, and
		// QUEUE_FLUSH cuts off any utterance still playing.
		if (tts != null) {
			tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	@Override
	protected void onStop() {
		// Tears down the timer and TTS and then finishes, so leaving the screen ends the review
		// instead of pausing it. The handler cleanup repeated in onDestroy is skipped by its null
		// checks after this.
		if (handler != null && autoNextTask != null) {
			handler.removeCallbacks(autoNextTask);
			autoNextTask = null;
			handler = null;
		}
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onStop();
		this.finish();
	}

	@Override
	public void onDestroy() {
		if (handler != null && autoNextTask != null) {
			handler.removeCallbacks(autoNextTask);
			autoNextTask = null;
			handler = null;
		}
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	public void onInit(int status) {
		// US English is set only when initialisation succeeds; other statuses leave the engine's
		// default language.
		if (status == TextToSpeech.SUCCESS) {
			tts.setLanguage(Locale.US);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 999:
			switch (resultCode) {
			case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
				tts = new TextToSpeech(this, this);
				break;
			// Broken or missing voice data leads to a dialog offering a reinstall, and tts stays
			// null.
			case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.message_tts_error))
						.setMessage(getString(R.string.message_tts_reinstall))
						.setPositiveButton(R.string.dialog_button_ok,
								new TtsReinstallListener(this))
						.setNegativeButton(R.string.dialog_button_cancel,
								new TtsCancelListener(this)).show();
				break;
			case TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL:
				tts = null;
				break;
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Every selection restarts the 5-second countdown, so a manual swipe in auto mode
		// postpones the next run of autoNextTask.
		if (reviewKind == 0 && reviewState == 1 && handler != null) {
			handler.removeCallbacks(autoNextTask);
			handler.postDelayed(autoNextTask, 5000);
		}
		// For example, selecting index 3 sets currentPosition to 4.
		currentPosition = position + 1;
		WordItem word = (WordItem) wordView.getSelectedItem();
		speak(word.spelling);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}

	// the last word was reached: stop moving on and ask to start again
	void stopReview() {
		if (handler != null) {
			handler.removeCallbacks(autoNextTask);
		}
		reviewState = 0;
		// For example, with 10 words currentPosition becomes 9, the last index.
		currentPosition = wordView.getAdapter().getCount() - 1;
		new AlertDialog.Builder(this).setTitle(planName)
				.setMessage(R.string.review_again)
				.setPositiveButton(R.string.dialog_button_ok,
						new ReviewClickListener(this))
				.setNegativeButton(R.string.dialog_button_cancel, null).show();
	}

	void restartReview() {
		reviewState = 1;
		// back to the first word; the next one to show is the second
		wordView.setSelection(0);
		currentPosition = 1;
		// The timer restarts only while autoNextTask exists, that is, in auto mode before any
		// teardown.
		if (handler != null && autoNextTask != null) {
			handler.removeCallbacks(autoNextTask);
			handler.postDelayed(autoNextTask, 5000);
		}
	}

	// event
	public void onHomeClick(View view) {
		// Does the same cleanup as onStop before opening HomeActivity.
		if (handler != null && autoNextTask != null) {
			handler.removeCallbacks(autoNextTask);
			autoNextTask = null;
			handler = null;
		}
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		this.finish();
	}

	public void onSpeakerClick(View view) {
		WordItem word = (WordItem) wordView.getSelectedItem();
		if (word != null) {
			speak(word.spelling);
		}
	}

	public void onPauseClick(View view) {
		// In manual mode the button is hidden and both branches do nothing. In auto mode a pause
		// removes the pending tick, and a resume reposts it with a full 5-second delay.
		if (playing) {
			if (reviewKind == 0) {
				if (handler != null) {
					handler.removeCallbacks(autoNextTask);
				}
				Bitmap image = BitmapFactory.decodeResource(getResources(),
						R.drawable.common_btn_play);
				pauseButton.setImageBitmap(image);
				playing = false;
				reviewState = 0;
			}
		} else {
			if (reviewKind == 0) {
				if (handler != null) {
					handler.removeCallbacks(autoNextTask);
					handler.postDelayed(autoNextTask, 5000);
				}
				Bitmap image = BitmapFactory.decodeResource(getResources(),
						R.drawable.common_btn_pause);
				pauseButton.setImageBitmap(image);
				playing = true;
				reviewState = 1;
			}
		}
	}

}
