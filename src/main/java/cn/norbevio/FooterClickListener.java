/*
 * Click handler for the list footer row; it keeps a reference to the footer view it was created
 * for.
 */
package cn.norbevio;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	final ListFooterView footerView;

	FooterClickListener(ListFooterView footerView) {
		this.footerView = footerView;
	}

	@Override
	public final void onClick(View v) {
	}
}
