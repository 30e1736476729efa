/*
 * Shows the word books with their names and word counts, and starts every action on a book. A tap
 * opens WordActivity for the book, and the options menu either adds a book or runs TagSyncTask
 * against a folder on external storage. A long press puts the book's id and name in a bundle.
 * Import sends that bundle to FileExplorerActivity and starts TagImportTask when a file comes
 * back. Every other entry uses its item id as the dialog id, so the numbers in the menus,
 * onCreateDialog and onPrepareDialog must agree.
 */
package cn.norbevio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.norbevio.adapter.TagCursorAdapter;
import cn.norbevio.contract.TagContract;
import cn.norbevio.dialog.AddTagDialogBuilder;
import cn.norbevio.dialog.BaseDialog;
import cn.norbevio.dialog.SortDialogBuilder;
import cn.norbevio.dialog.TagExportDialogBuilder;
import cn.norbevio.dialog.TagMergeDialog;
import cn.norbevio.dialog.TagMergeDialogBuilder;
import cn.norbevio.dialog.ToPlanDialog;
import cn.norbevio.dialog.ToPlanDialogBuilder;
import cn.norbevio.model.item.WordLink;

import java.io.File;

public class TagActivity extends ListActivity {

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The footer is added before the adapter, which older Android versions require, and it is
		// not selectable.
		getListView().addFooterView(new ListFooterView(this, this), null, false);

		Cursor cursor = getContentResolver().query(TagContract.CONTENT_URI,
				TagContract.PROJECTION, null, null, null);
		// Maps the tag_name and tag_count columns to the row's text and counter views.
		setListAdapter(new TagCursorAdapter(this, cursor, new String[] {
				"tag_name", "tag_count" }, new int[] { R.id.text, R.id.counter }));

		registerForContextMenu(getListView());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Items from TagCursorAdapter are WordLink objects that carry the book's id and name.
		WordLink tag = (WordLink) l.getItemAtPosition(position);
		Intent intent = new Intent(this, WordActivity.class);
		intent.putExtra("tagid", tag.tagId);
		intent.putExtra("tagname", tag.tagName);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id 1 is also the add-book dialog's id in onCreateDialog.
		menu.add(Menu.NONE, 1, 0, R.string.dialog_add_title);
		menu.add(Menu.NONE, 6, 1, R.string.menu_sync);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			showDialog(1);
			break;

		case 6:
			String path = Environment.getExternalStorageDirectory()
					+ File.separator + getString(R.string.sync_path);
			new TagSyncTask(this, path, getContentResolver()).execute();
			break;
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Ids 2 to 5 are dialog ids as well; 7 is not a dialog and is handled on its own.
		menu.add(Menu.NONE, 2, 0, R.string.dialog_export_title);
		menu.add(Menu.NONE, 7, 1, R.string.menu_import);
		menu.add(Menu.NONE, 3, 2, R.string.dialog_merge_title);
		menu.add(Menu.NONE, 4, 3, R.string.dialog_to_plan_title);
		menu.add(Menu.NONE, 5, 4, R.string.menu_guess);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		WordLink tag = (WordLink) getListView().getItemAtPosition(info.position);
		Bundle args = new Bundle();
		args.putString("tagid", tag.tagId);
		args.putString("tagname", tag.tagName);
		switch (item.getItemId()) {
		case 7:
			Intent intent = new Intent(this, FileExplorerActivity.class);
			intent.putExtras(args);
			// Request code 1 is the code onActivityResult checks.
			startActivityForResult(intent, 1);
			break;

		default:
			showDialog(item.getItemId(), args);
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_FIRST_USER means a file was picked; the result carries the file path and the
		// book's id and name.
		if (requestCode == 1 && resultCode == RESULT_FIRST_USER) {
			new TagImportTask(this, data.getStringExtra("filepath"),
					data.getStringExtra("tagid"), data.getStringExtra("tagname"))
					.execute();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder dialogBuilder = null;
		switch (id) {
		case 1:
			dialogBuilder = new AddTagDialogBuilder(this);
			break;

		case 2:
			dialogBuilder = new TagExportDialogBuilder(this);
			break;

		case 3:
			dialogBuilder = new TagMergeDialogBuilder(this);
			break;

		case 4:
			dialogBuilder = new ToPlanDialogBuilder(this);
			break;

		case 5:
			dialogBuilder = new SortDialogBuilder(this);
			break;
		}
		// An id missing from the switch above leaves the builder null, and the method throws.
		if (dialogBuilder == null) {
			throw new IllegalArgumentException("some error was raised.");
		}
		return dialogBuilder.create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		switch (id) {
		// Dialogs are kept after their first showing, so the merge list is reloaded for the
		// current book, and the plan list reread, at each showing.
		case 3:
			((TagMergeDialog) dialog).reload(args.getString("tagid"));
			break;

		case 4:
			((ToPlanDialog) dialog).loadPlans();
			break;
		}
		// The add-book dialog is shown without a bundle, so args is null for it.
		if (args != null) {
			((BaseDialog) dialog).setArguments(args);
		}
	}
}
