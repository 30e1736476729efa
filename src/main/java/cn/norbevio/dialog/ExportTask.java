/*
 * Runs in the background to write every word linked to one tag to a file on external storage, then
 * reports the outcome. onPreExecute shows an indeterminate, cancelable progress dialog and stores
 * it in the owning TagExportDialog. doInBackground runs exportTags, and onPostExecute dismisses
 * that dialog and shows a completed or failed toast. The result passes between these steps as the
 * string "1" for success or an empty string otherwise.
 */
package cn.norbevio.dialog;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Toast;

import cn.norbevio.R;
import cn.norbevio.contract.TagWordViewContract;
import cn.norbevio.model.item.WordRecord;
import cn.norbevio.util.FileDateUtils;

import java.io.File;
import java.util.ArrayList;

    final class ExportTask extends AsyncTask {
        final TagExportDialog dialog;
        private final String tagId;
        private final String tagName;

        ExportTask(TagExportDialog dialog, String tagId, String tagName) {
            this.dialog = dialog;
            this.tagId = tagId;
            this.tagName = tagName;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return exportTags();
        }

        @Override
        protected void onPostExecute(Object result) {
            // Relies on onPreExecute having stored progressDialog on the same dialog object.
            dialog.progressDialog.dismiss();
            Toast.makeText(dialog.context, dialog.context.getResources().getString("1".equals(result)
                    ? R.string.message_export_completed : R.string.message_export_failed), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            dialog.progressDialog = new ProgressDialog(dialog.context);
            dialog.progressDialog.setMessage(dialog.context.getResources().getString(R.string.message_export_ing));
            dialog.progressDialog.setIndeterminate(true);
            dialog.progressDialog.setCancelable(true);
            dialog.progressDialog.show();
        }

        /**
         * Queries the tag-word view for rows whose tag id equals tagId and turns them into
         * WordRecords. It exports them under tagName to the path typed in the dialog, resolved
         * against the external storage root, and closes the cursor after the export.
         */
        private String exportTags() {
            Cursor cur = dialog.resolver.query(TagWordViewContract.CONTENT_URI,
                    TagWordViewContract.PROJECTION,
                    "tagword_id_tag=?",
                    new String[]{tagId},
                    null);
            // 得到文件操作参数

            EditText path = (EditText) dialog.findViewById(R.dialogid.tagexport_path);
            ArrayList<WordRecord> words = new ArrayList<WordRecord>();
            boolean exported = true;
            if (cur != null) {
                words = FileDateUtils.readWords(cur);
                exported = FileDateUtils.exportWords(Environment.getExternalStorageDirectory() + File.separator + path.getText().toString(), tagName, words);
                cur.close();
            }
            return exported ? "1" : "";
        }

    }
