/*
 * Collects a new plan's name, start and end times, type and word books, and hands them to a
 * PlanCreateThread. The start and end buttons first show the current minute, and their texts are
 * the values sent on OK. Each of them opens dialog 15, with "which" telling the dialog which
 * button to set. OK shows an indeterminate progress dialog and starts the thread, which calls
 * onPlanCreated to close the screen.
 */
package cn.norbevio;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import cn.norbevio.adapter.TagCursorAdapter;
import cn.norbevio.adapter.TagListAdapter;
import cn.norbevio.contract.TagContract;
import cn.norbevio.dialog.BaseDialog;
import cn.norbevio.dialog.DateTimeDialogBuilder;
import cn.norbevio.util.FileDateUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanEditActivity extends IWordActivity {

	Spinner typeSpinner;
	ProgressDialog progressDialog;

	private EditText nameView;
	private Button startButton;
	private Button endButton;
	private TagListAdapter tagListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_planedit);

		nameView = (EditText) findViewById(R.id.planname);
		startButton = (Button) findViewById(R.id.planedit_btn_start_datetime);
		endButton = (Button) findViewById(R.id.planedit_btn_end_datetime);
		// Both buttons start at the current minute, and onOkClick sends their texts unchanged as
		// the start and end.
		String now = FileDateUtils.formatNow("yyyy-MM-dd HH:mm");
		startButton.setText(now);
		endButton.setText(now);
		typeSpinner = (Spinner) findViewById(R.id.plan_type);

		// the word books, as TagCursorAdapter makes them
		Cursor cursor = getContentResolver().query(TagContract.CONTENT_URI,
				TagContract.PROJECTION, null, null, null);
		// The column and view arrays are empty because the adapter only turns cursor rows into
		// items here and binds no views.
		TagCursorAdapter tagCursorAdapter = new TagCursorAdapter(this, cursor,
				new String[] {}, new int[] {});
		List tags = new ArrayList();
		// The items are copied out before the cursor is closed below, so the book list no longer
		// depends on it.
		for (int i = 0; i < tagCursorAdapter.getCount(); i++) {
			tags.add(tagCursorAdapter.getItem(i));
		}
		cursor.close();
		tagListAdapter = new TagListAdapter(this, tags);
		((ListView) findViewById(android.R.id.list)).setAdapter(tagListAdapter);
	}

	public void onDateTimeClick(View view) {
		Bundle args = new Bundle();
		// Any view other than the start button counts as "end".
		args.putString("which",
				view.getId() == R.id.planedit_btn_start_datetime ? "start" : "end");
		showDialog(15, args);
	}

	public void onOkClick(View view) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.message_waiting));
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		// Creation runs on its own thread, and the screen stays open until onPlanCreated.
		new PlanCreateThread(this, nameView.getText().toString(), startButton
				.getText().toString(), endButton.getText().toString(),
				getContentResolver(), typeSpinner.getSelectedItemPosition(),
				tagListAdapter.getCheckedTags()).start();
	}

	// called by PlanCreateThread once the plan is saved
	void onPlanCreated() {
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The same date-time dialog comes back for every id; 15 is the only id shown here.
		return new DateTimeDialogBuilder(this).create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		((BaseDialog) dialog).setArguments(args);
	}
}
