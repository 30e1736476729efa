/*
 * Replaces the words of one tag with those read from an XML file, then writes the tag's words out
 * again to external storage. importWords runs in the background. It parses the file first, and
 * only if the list is non-empty does it delete the tag's current words, insert each parsed word
 * under a new UUID, link them to the tag, notify observers of the tag URI and export. Its result
 * string, "1" on success and "" otherwise, chooses the toast shown after the activity's shared
 * progressDialog is dismissed.
 */
package cn.norbevio;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import cn.norbevio.contract.TagContract;
import cn.norbevio.contract.TagWordContract;
import cn.norbevio.contract.TagWordViewContract;
import cn.norbevio.contract.WordContract;
import cn.norbevio.data.WordXmlWriter;
import cn.norbevio.model.item.WordRecord;
import cn.norbevio.util.FileDateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class TagImportTask extends AsyncTask{
	final TagActivity activity;
	private final String filePath;
	private final String tagId;
	private final String tagName;

	TagImportTask(TagActivity activity, String filePath, String tagId,
			String tagName) {
		this.activity = activity;
		this.filePath = filePath;
		this.tagId = tagId;
		this.tagName = tagName;
	}

	private String importWords() {
		ContentResolver contentResolver = activity.getContentResolver();
		FileInputStream xmlStream = null;
		try {
			File destinationSD = new File(filePath);
			xmlStream = new FileInputStream(destinationSD);
			List list = WordXmlWriter.read(xmlStream);
			// An empty parse, or an exception while opening or reading the file, returns "" before
			// any row is deleted, so the tag's existing words stay in place.
			if (list != null && list.size() != 0) {
				// delete the words of this tag
				Cursor cursor = contentResolver.query(
						TagWordContract.CONTENT_URI, null,
						"tagword_id_tag=?",
						new String[] { tagId }, null);

				// Each word linked to the tag is deleted through its own word URI, built from the
				// tagword_id_word column.
				if (cursor != null && (cursor.moveToFirst())) {
					do {
						String wordId = cursor.getString(cursor
								.getColumnIndex("tagword_id_word"));

						Uri uri = Uri.withAppendedPath(
								WordContract.CONTENT_URI, wordId);
						contentResolver.delete(uri, null, null);

					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
				// import
				String now = FileDateUtils.today();
				// Word ids are collected in the first pass and linked in a second one, so every
				// new link points at a word inserted in this run.
				List wordIdList = new ArrayList();
				Iterator it = list.iterator();
				while (it.hasNext()) {
					Map map = (Map) it.next();
					// Each parsed entry is a map whose "category" key holds the WordRecord;
					// entries without one are skipped and get no link.
					WordRecord word = (WordRecord) map.get("category");
					if (word != null) {
						ContentValues wordValues = new ContentValues();
						String wordId = UUID.randomUUID().toString();
						wordIdList.add(wordId);
						wordValues.put("word_id", wordId);
						wordValues.put("word_spelling", word.name);
						wordValues.put("word_pronounciation",
								word.pronunciation);
						wordValues.put("word_class", word.wordClass);
						wordValues.put("word_comment", word.comment);
						wordValues.put("word_sentence", word.sentence);
						wordValues.put("word_datetime_update", now);
						contentResolver.insert(WordContract.CONTENT_URI,
								wordValues);
					}
				}
				Iterator iterator = wordIdList.iterator();
				while (iterator.hasNext()) {
					String s = (String) iterator.next();
					ContentValues tagwordValues = new ContentValues();
					String tagwordId = UUID.randomUUID().toString();
					tagwordValues.put("tagword_id", tagwordId);
					tagwordValues.put("tagword_id_tag", tagId);
					tagwordValues.put("tagword_id_word", s);
					contentResolver.insert(TagWordContract.CONTENT_URI,
							tagwordValues);
				}

				// Observers of this tag's URI are notified only after all the inserts, so a
				// listener sees the complete new set.
				contentResolver.notifyChange(Uri.withAppendedPath(
						TagContract.CONTENT_URI, tagId), null);

				// sync local
				Cursor cursor2 = contentResolver
						.query(TagWordViewContract.CONTENT_URI,
								TagWordViewContract.PROJECTION,
								"tagword_id_tag=?",
								new String[] { tagId }, null);
				// The export target is the external storage root joined with the sync_path string,
				// and tagName is passed to exportWords as the name.
				String path = Environment.getExternalStorageDirectory()
						+ File.separator
						+ activity.getResources().getString(R.string.sync_path);
				if (cursor2 != null) {
					ArrayList data = FileDateUtils.readWords(cursor2);
					FileDateUtils.exportWords(path, tagName, data);
					cursor2.close();
				}
			}else{
				return ""; 
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			return "";
		} finally {
			// The input stream is closed on every path, and an IOException on close is ignored.
			try {
				if (xmlStream != null) {
					xmlStream.close();
				}
			} catch (IOException e) {

			}

		}
		return "1";
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return importWords();
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.progressDialog.dismiss();
		activity.getListView().invalidateViews();
		String message = activity.getResources().getString(
				"1".equals(result) ? R.string.message_import_completed
						: R.string.message_import_failed);
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected final void onPreExecute() {
		// The dialog is stored on the activity, so onPostExecute dismisses this same instance.
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage(activity.getResources().getString(
				R.string.message_import_ing));
		activity.progressDialog.setIndeterminate(true);
		activity.progressDialog.setCancelable(true);
		activity.progressDialog.show();
	}

}
