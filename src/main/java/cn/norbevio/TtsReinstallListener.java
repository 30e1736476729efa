/*
 * Dialog button handler that opens the platform's text-to-speech data installer through the
 * ACTION_INSTALL_TTS_DATA intent. It ignores both the dialog and the button pressed.
 */
package cn.norbevio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

final class TtsReinstallListener implements DialogInterface.OnClickListener {
	final Activity activity;

	TtsReinstallListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent installIntent = new Intent();
		installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		activity.startActivity(installIntent);
	}
}
