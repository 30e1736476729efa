/*
 * Popup built on BasePopup whose content view is the layout BasePopup inflates; dismissing it runs
 * no extra work here.
 */
package cn.norbevio;

import android.content.Context;
import android.view.View;

import cn.norbevio.ui.BasePopup;

final class WordPopupWindow extends BasePopup {
	final WordActivity activity;
	
	WordPopupWindow(WordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
	}
	
	@Override
	protected final View buildContentView() {
		return super.inflateLayout();
	}
}
