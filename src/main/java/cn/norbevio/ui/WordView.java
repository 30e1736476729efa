/*
 * A Gallery whose onFling returns false without calling the parent's handling, so a fling gesture
 * does not scroll through the items.
 */
package cn.norbevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class WordView extends Gallery {

	public WordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
