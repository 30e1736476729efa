/*
 * Lets the user browse folders, starting from an export folder on external storage, and pick an
 * .xml file whose absolute path is returned as the activity result. listDirectory fills the names
 * and paths lists, which the adapter shows and onListItemClick reads by the same position, so the
 * two lists must keep the same length and order. Choosing a directory lists it in place. Choosing
 * a readable file finishes with RESULT_FIRST_USER and copies the launching intent's extras onto
 * the result.
 */
package cn.norbevio;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norbevio.adapter.FileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileExplorerActivity extends ListActivity {
	private TextView pathView;
	/**
	 * Display names and full paths, index-aligned; both are replaced on every listDirectory call.
	 */
	private List names = null;
	private List paths = null;
	private String rootPath = null;

	private void listDirectory(String path) {
		names = new ArrayList();
		paths = new ArrayList();

		File dir = new File(path);

		if (!dir.exists()) {
			// A missing folder is created first, so the export folder exists on first use and can
			// be listed.
			dir.mkdirs();
		}
		pathView.setText(dir.getAbsolutePath());

		File[] fs = dir.listFiles();

		// Below the storage root a parent entry follows the root entry, which always leads back to
		// rootPath; at the storage root only the root entry is shown.
		if (!path.equals(Environment.getExternalStorageDirectory()
				.getAbsolutePath())) {
			names.add("root");
			paths.add(rootPath);

			names.add("parent");
			paths.add(dir.getParent());
		} else {
			names.add("root");
			paths.add(rootPath);
		}

		// listFiles returns null when the folder can't be listed, leaving only the navigation
		// entries. Two passes put every folder before the .xml files, matched case-insensitively.
		if (fs != null) {
			for (int i = 0; i < fs.length; i++) {
				File f = fs[i];

				String name = f.getName();

				if (f.isDirectory()) {
					names.add(name);
					paths.add(f.getPath());
				}
			}

			for (int i = 0; i < fs.length; i++) {
				File f = fs[i];

				String name = f.getName();
				if (f.isFile()) {
					if (name.toLowerCase().endsWith(".xml")) {
						names.add(name);
						paths.add(f.getPath());
					}
				}
			}
		}

		this.setListAdapter(new FileListAdapter(this, names, paths));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_files);

		pathView = (TextView) findViewById(R.id.filepath);
		rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + getString(R.string.export_path);

		listDirectory(rootPath);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Resources res = getResources();
		File file = new File((String) paths.get(position));

		if (file.canRead()) {
			if (file.isDirectory()) {
				listDirectory((String) paths.get(position));
			} else {
				Intent data = new Intent();

				data.putExtra("filepath", file.getAbsolutePath());
				data.putExtras(this.getIntent().getExtras());

				setResult(RESULT_FIRST_USER, data);
			
				finish();
			}
		} else {
			new AlertDialog.Builder(this)
					.setTitle(res
							.getString(R.string.dialog_fileexplorer_nopermission))
					.setIcon(null)
					.setMessage(
							res.getString(R.string.error_nopermission))
					.setPositiveButton(
							res.getString(R.string.dialog_button_ok),
							new FileExplorerClickListener(this)).show();
		}
	}
}
