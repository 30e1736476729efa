/*
 * Footer row for a TagActivity list: it inflates the list_view_footer layout, gives it a
 * FooterClickListener and adds it as its only child.
 */
package cn.norbevio;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public final class ListFooterView extends LinearLayout {
	final TagActivity activity;

	private Context context;

	public ListFooterView(TagActivity activity, Context context) {
		super(context);
		this.activity = activity;
		this.context = context;

		// Inflated with a null parent, so the layout's root params are dropped; full width and
		// wrap-content height are set explicitly after it is added below.
		LinearLayout footerLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.list_view_footer, null);
		footerLayout.setOnClickListener(new FooterClickListener(this));

		this.addView(footerLayout);

		footerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
