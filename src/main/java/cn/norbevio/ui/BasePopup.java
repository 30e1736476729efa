/*
 * Wraps a focusable, wrap-content PopupWindow that each subclass fills with its own view and shows
 * as a drop-down below an anchor view. A touch outside the window closes it through the touch
 * interceptor.
 */
package cn.norbevio.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.norbevio.R;

public abstract class BasePopup implements View.OnTouchListener,
		PopupWindow.OnDismissListener {
	
	protected PopupWindow popupWindow;
	protected Context context;
	protected View contentView;
	
	public BasePopup(Context context) {
		this.context = context;
		
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(this);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// This runs inside the base constructor, so a subclass override runs before that
		// subclass's own field initializers and constructor body, and must not rely on them.
		contentView = this.buildContentView();

		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(this);
	}
	
	protected abstract View buildContentView();
	
	public final void show(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}
	
	public final void dismiss() {
		popupWindow.dismiss();
	}
	
	protected final View inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.layout_popupwindow, null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The interceptor only gets ACTION_OUTSIDE because the window is outside-touchable. That
		// event dismisses the popup and is consumed. Every other event returns false, so the
		// popup's own views still handle it.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

}
