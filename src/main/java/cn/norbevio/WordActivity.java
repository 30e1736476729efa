/*
 * Shows the words of one tag in a WordView list and lets the user add, revise, delete, move and
 * hear them. onCreate reads the tag id and name from the launching intent and starts a speech-data
 * check. Its result comes back to onActivityResult under request code 1, and the TextToSpeech
 * engine is created only when that check passes. Request codes 2 and 3 come back from
 * WordEditActivity for add and revise. onItemSelected records viewPosition so the selection can be
 * restored after those returns and in onResume. Long-press menu items open the delete and move
 * dialogs, whose arguments travel in a Bundle to onPrepareDialog.
 */
package cn.norbevio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.norbevio.dialog.BaseDialog;
import cn.norbevio.dialog.DeleteWordDialog;
import cn.norbevio.dialog.DeleteWordDialogBuilder;
import cn.norbevio.dialog.MoveWordDialog;
import cn.norbevio.dialog.MoveWordDialogBuilder;
import cn.norbevio.model.item.Word;
import cn.norbevio.ui.BasePopup;
import cn.norbevio.ui.WordView;

import java.text.MessageFormat;
import java.util.Locale;

public class WordActivity extends IWordActivity implements TextToSpeech.OnInitListener,
		AdapterView.OnItemSelectedListener {

	// word columns and the views that show them
	static String[] wordColumns = { "word_spelling", "word_pronounciation", "word_class", "word_sentence",
			"word_comment" };
	/**
	 * Parallel to wordColumns: entry i here is the view for column i, so both arrays must keep the
	 * same order and length.
	 */
	static int[] wordViewIds = { R.id.spelling, R.id.pronounciation, R.id.wordclass, R.id.sentence,
			R.id.comment };

	WordView wordListView;
	TextToSpeech tts;
	String tagId;
	String tagName;

	/**
	 * Popup opened by onMenuClick; onAddClick dismisses it before starting the editor.
	 */
	private BasePopup wordActions;
	/** item position */
	int viewPosition = -1;

	private TextView counterView;

	private TextView categoryView;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match the startActivityForResult calls in this class: 1 for the
		// speech-data check, 2 for adding a word and 3 for revising one.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			// Success - create the TTS instance
			case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
				// The activity serves as both context and init listener, so onInit gets the
				// engine's status and may still drop tts if US English is unavailable.
				tts = new TextToSpeech(this, this);
				break;
			case TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL:
				// With tts null, onSpeakerClick does nothing.
				tts = null;
				break;
			// Missing or bad data - offer to reinstall
			case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
				// OK hands off to TtsReinstallListener and Cancel to WordDialogClickListener.
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.message_tts_error))
						.setMessage(getString(R.string.message_tts_reinstall))
						.setPositiveButton(R.string.dialog_button_ok,
								new TtsReinstallListener(this))
						.setNegativeButton(R.string.dialog_button_cancel,
								new WordDialogClickListener(this)).show();
				break;
			default:
				break;
			}
			break;

		case 2:
			// word added
			if (RESULT_FIRST_USER == resultCode) {
				wordListView.invalidate();
				if (viewPosition != -1) {
					wordListView.setSelection(viewPosition);
				}
			}
			break;

		// Same refresh as case 2, for a revised word.
		case 3:
			if (RESULT_FIRST_USER == resultCode) {
				wordListView.invalidate();
				if (viewPosition != -1) {
					wordListView.setSelection(viewPosition);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onAddClick(View view) {
		Intent intent = new Intent(this, WordEditActivity.class);
		intent.putExtra("tagid", tagId);
		intent.putExtra("tagname", tagName);
		intent.putExtra("viewposition", viewPosition);
		wordActions.dismiss();
		startActivityForResult(intent, 2);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info carries the long-pressed row's position, which can differ from the
		// selected row kept in viewPosition.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		Word word = (Word) wordListView.getItemAtPosition(info.position);
		switch (item.getItemId()) {
		// Item ids 0, 5 and 7 are the ones added in onCreateContextMenu; the Bundle keys are read
		// back in onPrepareDialog.
		case 0:
			Bundle bundle = new Bundle();
			bundle.putString("tagid", tagId);
			bundle.putString("wordid", word.wordId);
			bundle.putString("spelling", word.spelling);
			// Dialog 9 is the delete dialog; the spelling goes into its confirmation message.
			showDialog(9, bundle);
			break;

		case 5:
			Intent intent = new Intent(this, WordEditActivity.class);
			intent.putExtra("tagid", tagId);
			intent.putExtra("tagname", tagName);
			intent.putExtra("viewposition", viewPosition);
			intent.putExtra("word", word);
			startActivityForResult(intent, 3);
			break;

		case 7:
			Bundle b = new Bundle();
			b.putString("tagid", tagId);
			b.putString("wordid", word.wordId);
			showDialog(8, b);
			break;
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_words);

		tagId = getIntent().getStringExtra("tagid");
		tagName = getIntent().getStringExtra("tagname");

		// text to sound
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// The check result arrives in onActivityResult with request code 1. Until then tts is null
		// and speaking is skipped.
		startActivityForResult(checkIntent, 1);

		wordListView = (WordView) findViewById(R.id.wordview);
		// The list starts without an adapter; onResume starts WordLoadTask each time the activity
		// comes to the front.
		wordListView.setAdapter(null);
		wordListView.setEmptyView(findViewById(R.id.empty));
		wordListView.setCallbackDuringFling(true);

		categoryView = (TextView) findViewById(R.id.category);
		categoryView.setText(tagName);

		counterView = (TextView) findViewById(R.id.counter);

		wordListView.setOnItemSelectedListener(this);

		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(wordListView);

		wordActions = new WordPopupWindow(this, this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Word word = (Word) wordListView.getItemAtPosition(info.position);

		menu.setHeaderTitle(word.spelling);
		menu.add(Menu.NONE, 0, 0,
				R.string.longpress_delete);
		menu.add(Menu.NONE, 5, 1,
				R.string.longpress_revise);
		menu.add(Menu.NONE, 7, 2,
				R.string.longpress_moveto);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder dialogBuilder = null;
		switch (id) {
		case 9:
			dialogBuilder = new DeleteWordDialogBuilder(this);
			break;

		case 8:
			dialogBuilder = new MoveWordDialogBuilder(this);
			break;
		}
		// Any id other than 8 or 9 throws, so showDialog may only be called with those two.
		if (dialogBuilder == null) {
			throw new IllegalArgumentException("some error was raised.");
		}

		return dialogBuilder.create();
	}

	@Override
	public void onDestroy() {
		// tts is null if the check failed or the language was missing. Otherwise stopping and
		// shutting it down releases the speech engine.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
		// removeDialog drops the managed dialogs, so onCreateDialog builds them again next time.
		removeDialog(8);
		removeDialog(9);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// LANG_MISSING_DATA and LANG_NOT_SUPPORTED set tts to null, so the speaker button
			// stays silent; any other result keeps the engine.
			int result = tts.setLanguage(Locale.US);
			// Check the result
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				tts = null;
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		int count = wordListView.getAdapter().getCount();
		// Example: the third of 12 words has position 2 and shows "3/12".
		counterView.setText(new StringBuilder("").append(position + 1).append("/")
				.append(count).toString());
		// Remembered so onResume and the returns from adding or revising can restore this
		// selection.
		viewPosition = position;
	}

	// the speech data is not reinstalled: the words stay silent
	void onDialogConfirmed() {
		tts = null;
	}

	public void onMenuClick(View view) {
		wordActions.show(view);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		BaseDialog baseDialog = null;
		switch (id) {
		case 9:
			baseDialog = (DeleteWordDialog) dialog;
			String spelling = args.getString("spelling");
			// The confirm_delete string is used as a MessageFormat pattern, with the spelling as
			// its first argument.
			baseDialog.setMessage(MessageFormat.format(getResources()
					.getString(R.string.confirm_delete), spelling));
			break;

		case 8:
			MoveWordDialog move = (MoveWordDialog) dialog;
			// The move dialog loads its tags using the tag id the word is currently under.
			move.loadTags(args.getString("tagid"));
			baseDialog = move;
			break;
		}
		// Both dialogs receive the Bundle with the tag and word ids. A null Bundle leaves their
		// previous arguments in place.
		if (baseDialog != null && args != null) {
			baseDialog.setArguments(args);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every resume, including after returns from the editor.
		new WordLoadTask(this).execute(new Uri[] {});

		if (viewPosition != -1) {
			wordListView.setSelection(viewPosition);
		}
	}

	public void onSpeakerClick(View view) {
		// Speaks the selected item, not the long-pressed one. QUEUE_FLUSH cuts off any word still
		// being spoken.
		Word word = (Word) wordListView.getSelectedItem();
		if (tts != null && word != null) {
			tts.speak(word.spelling, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

}
