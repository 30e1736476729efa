/*
 * Collects a tag name from either a free-text field or a spinner, chosen by two radio buttons, and
 * on OK adds the tag through the content resolver when no tag of that name exists yet. init builds
 * the view and wires the radio listeners, which keep checkedId pointing at the active source.
 * onConfirm reads that source and falls back to today's date for an empty name. It then inserts
 * the row and creates an empty XML file named after the tag in the sync folder on external
 * storage. A duplicate name or a storage error is reported with a toast.
 */
package cn.norbevio.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import cn.norbevio.R;
import cn.norbevio.contract.TagContract;
import cn.norbevio.util.FileDateUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public final class AddTagDialog extends BaseDialog {
     /**
      * Selects which widget onConfirm reads, and the radio listeners update it. Its initializer
      * runs after the BaseDialog constructor has already called init, so it always starts as the
      * text-field choice.
      */
     int checkedId = R.id.radio_input;
     RadioButton inputRadio;
     RadioButton optionRadio;
     Spinner optionSpinner;
     EditText nameEdit;

    protected AddTagDialog(Context context) {
        super(context);
    }

    @Override
    protected final void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tagedit, null);
        setIcon(null);
        setTitle(R.string.dialog_add_title);

        optionSpinner = (Spinner)view.findViewById(R.id.tagoptions);
        // The spinner starts disabled because the text field is the initial source.
        optionSpinner.setEnabled(false);

        nameEdit = (EditText)view.findViewById(R.dialogid.tagname_edit);
        nameEdit.setEnabled(true);

        optionRadio = (RadioButton)view.findViewById(R.id.radio_options);
        optionRadio.setOnCheckedChangeListener(new OptionRadioListener(this));

        inputRadio = (RadioButton)view.findViewById(R.id.radio_input);
        inputRadio.setOnCheckedChangeListener(new InputRadioListener(this));

        setView(view);

    }


    @Override
    public final void onConfirm() {
        String text = null;
        switch (checkedId) {
        case R.id.radio_input:
            EditText nameText = (EditText) findViewById(R.dialogid.tagname_edit);
            text = nameText.getText().toString();
            break;
        case R.id.radio_options:
            Spinner spinner = (Spinner) findViewById(R.id.tagoptions);
            text = spinner.getSelectedItem().toString();
            break;
        }

        String date = FileDateUtils.today();
        // An empty or missing name becomes the date string, so an untitled tag is named after the
        // day it was made; the same string also fills tag_createdate.
        if (text == null || text.equals("")) {
            text = date;
        }

        Cursor cursor = resolver.query(TagContract.CONTENT_URI, null, "tag_name=?", new String[]{text}, null);
        boolean exists = false;
        // moveToFirst succeeds only when at least one row has exactly this name, which marks the
        // tag as existing.
        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getCount();
            if (count > 0) {
                exists = true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (!exists) {
            ContentValues values = new ContentValues();
            values.put("tag_id", UUID.randomUUID().toString());
            values.put("tag_name", text);
            values.put("tag_count", 0);
            values.put("tag_createdate", date);
            resolver.insert(TagContract.CONTENT_URI, values);

            // The path is the external storage root, then the sync_path string resource, then the
            // tag name, e.g. tag "verbs" gives <root>/<sync_path>/verbs.xml.
            String file = Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.sync_path);
            File folder = new File(file);
            file += File.separator + text + ".xml";

            File f = new File(file);
            try {
                // mkdirs and createNewFile leave an existing folder or file in place, so only an
                // IOException reaches the toast, and the tag row is already inserted by then.
                folder.mkdirs();
                // the file stays inside the sync folder, whatever the name holds
                if (folder.getCanonicalFile().equals(f.getCanonicalFile().getParentFile())) {
                    f.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, context.getString(R.string.message_sdcard_not_ready), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.message_toplan_exist), Toast.LENGTH_LONG).show();
        }
    }
}
