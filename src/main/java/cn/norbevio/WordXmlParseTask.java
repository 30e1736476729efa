/*
 * Parses a dictionary answer held in a StringBuffer into a WordData in the background, then shows
 * either the word dialog or an error alert. onPreExecute shows a cancelable progress dialog,
 * doInBackground converts the buffer with XmlTextUtil and feeds it to a SAX parser with wordResult
 * as the handler, and onPostExecute closes the dialog and picks the outcome from the Boolean
 * result and whether parsing filled in a spelling.
 */
package cn.norbevio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norbevio.dict.WordData;
import cn.norbevio.util.XmlTextUtil;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

final class WordXmlParseTask extends AsyncTask {
	private final StringBuffer buffer;
	private final WordData wordResult;
	final WordEditActivity activity;
	
	/**
	 * Set in onPreExecute and read in onPostExecute; null until the task starts.
	 */
	ProgressDialog progressDialog = null;

	WordXmlParseTask(WordEditActivity activity, StringBuffer buffer, WordData wordResult) {
		this.activity = activity;
		this.buffer = buffer;
		this.wordResult = wordResult;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		// Only an explicit false from parseWord counts as a read failure; a parse that succeeds
		// but sets no spelling gets the "not match" message instead.
		boolean failed = Boolean.FALSE.equals(result);
		if (failed || this.wordResult == null || this.wordResult.spelling == null) {
			new AlertDialog.Builder(this.activity)
				.setTitle("result")
				.setIcon(null)
				.setMessage(failed ? "sorry, the dictionary's answer could not be read." : "sorry, not match the word.")
				.setPositiveButton("OK", new DismissClickListener(this))
				.show();
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("word", this.wordResult);
			// Hands the parsed word to the activity's managed dialog with id 17 through the
			// bundle.
			this.activity.showDialog(17, bundle);
		}
	}
	
	@Override
	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setMessage(this.activity.getResources()
				.getString(R.string.message_waiting));
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(true);
		this.progressDialog.show();
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return this.parseWord();
	}
	
	private Boolean parseWord() {
		String xmlString = XmlTextUtil.toPlainText(this.buffer.toString());
		
		try {
			// Empty text skips parsing yet still returns true, so onPostExecute falls through to
			// the spelling check and reports no match.
			if (!TextUtils.isEmpty(xmlString)) {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser parser = spf.newSAXParser();
				ByteArrayInputStream is = new ByteArrayInputStream(xmlString.getBytes());
				// wordResult is the SAX handler, so parsing fills it in place; that is why
				// onPostExecute reads it rather than the task's result.
				parser.parse(is, this.wordResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
