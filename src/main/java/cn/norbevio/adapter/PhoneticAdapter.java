/*
 * Shows a two-column table mapping keyboard keys to phonetic symbols, one row per key. keySymbols
 * and ipaSymbols are parallel arrays of 19 entries each: row i shows keySymbols[i] as input and
 * ipaSymbols[i] as output, and getItem returns the key.
 */
package cn.norbevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbevio.R;

public final class PhoneticAdapter extends BaseAdapter {
	/**
	 * Both arrays must keep the same length and order, since getCount uses keySymbols' length and
	 * getView indexes both with one position; e.g. row 3 shows "A" beside ipaSymbols[3].
	 */
	public static final String[] keySymbols = { "5", "7", "9", "A", "B", "C",
			"E", "F", "I", "J", "N", "Q", "R", "T", "U", "V", "W", "\\", "^" };
	public static final String[] ipaSymbols = { "\u02c8", "\u02cc", "\u02cc", "\u00e6", "\u0251",
			"\u0254", "\u0259", "\u0283", "\u026a", "\u028a", "\u014b", "\u028c", "\u0254", "\u00f0", "u",
			"\u0292", "\u03b8", "\u025c", "\u0261" };
	private LayoutInflater inflater;

	public PhoneticAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return keySymbols.length;
	}

	public final Object getItem(int position) {
		return keySymbols[position];
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		PhoneticRowHolder holder;

		// Only a null view is inflated; a recycled row reuses the holder stored in its tag.
		if (view == null) {
			view = this.inflater.inflate(R.layout.view_pro_row, null);
			holder = new PhoneticRowHolder();
			holder.input = (TextView) view.findViewById(R.id.pro_input);
			holder.output = (TextView) view.findViewById(R.id.pro_output);
			view.setTag(holder);
		} else {
			holder = (PhoneticRowHolder) view.getTag();
		}
		
		holder.input.setText(keySymbols[position]);
		holder.output.setText(ipaSymbols[position]);
		return view;
	}

	private final class PhoneticRowHolder {
		TextView input;
		TextView output;
	}
}
