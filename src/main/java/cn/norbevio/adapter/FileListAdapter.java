/*
 * Adapts two parallel lists, display names and file paths, into rows of a file browser. Each row
 * shows an icon and text: the names "root" and "parent" are navigation entries with their own
 * label and icon, and every other entry shows the file name from its path with a folder or file
 * icon. The four icons and two labels are decoded once in the constructor and reused for every
 * row.
 */
package cn.norbevio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbevio.R;

import java.io.File;
import java.util.List;

public final class FileListAdapter extends BaseAdapter {
	/**
	 * Indexed in step with names; each entry's toString is used as a file path.
	 */
	private List paths;
	private LayoutInflater inflater;
	private String rootLabel;
	private String parentLabel;
	private List names;
	private Bitmap rootIcon;
	private Bitmap parentIcon;
	private Bitmap folderIcon;
	private Bitmap fileIcon;

	/**
	 * paths must be at least as long as names, since getCount uses names while getView reads paths
	 * at the same index.
	 */
	public FileListAdapter(Context context, List names, List paths) {
		this.inflater = LayoutInflater.from(context);
		this.names = names;
		this.paths = paths;

		this.rootIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.dir_btn_root);
		this.parentIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.dir_btn_parent);
		this.folderIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.dir_btn_folder);
		this.fileIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.dir_btn_file);
		
		this.rootLabel = context.getResources().getString(R.string.goback_root);
		this.parentLabel = context.getResources().getString(R.string.goback_parent);
	}

	@Override
	public final int getCount() {
		return this.names.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.names.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the lists are unchanged.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		FileRowHolder holder;

		// Recycled rows carry their FileRowHolder as a tag, so findViewById runs only once per
		// inflated row.
		if (view == null) {
			view = this.inflater.inflate(R.layout.view_file_row, null);
			holder = new FileRowHolder();
			holder.text = (TextView) view.findViewById(R.id.text);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);
		} else {
			holder = (FileRowHolder) view.getTag();
		}
		
		File f = new File(this.paths.get(position).toString());

		// Navigation entries are recognised by name, not path; e.g. names [root, parent, a.txt]
		// show the root label, the parent label, then a.txt with an icon chosen from what its path
		// is on disk.
		if (this.names.get(position).toString().equals("root")) {
			holder.text.setText(this.rootLabel);
			holder.icon.setImageBitmap(this.rootIcon);
		} else if (this.names.get(position).toString().equals("parent")) {
			holder.text.setText(this.parentLabel);
			holder.icon.setImageBitmap(this.parentIcon);
		} else {
			holder.text.setText(f.getName());
			// isDirectory checks the file system at bind time, so a path that does not exist gets
			// the file icon.
			if (f.isDirectory()) {
				holder.icon.setImageBitmap(this.folderIcon);
			} else {
				holder.icon.setImageBitmap(this.fileIcon);
			}
		}
		return view;
	}

	private final class FileRowHolder {
		TextView text;
		ImageView icon;
	}
}
