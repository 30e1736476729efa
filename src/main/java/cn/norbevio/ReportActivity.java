/*
 * Builds the report screen from two custom views stacked vertically, each given half the height.
 * Both views receive this activity and one shared anti-aliased Paint. A background load task
 * starts once the layout is set, and refreshReportView makes both views redraw.
 */
package cn.norbevio;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.norbevio.data.ReportStatistics;

public class ReportActivity extends IWordActivity {

	static final int activeColor = Color.rgb(0x33, 0x99, 0xcc);
	static final int inPlanColor = Color.rgb(0x66, 0xcc, 0x33);
	static final int outPlanColor = Color.LTGRAY;

	/**
	 * These fields are package-private, so any class in this package can read or set them.
	 */
	ReportStatistics statistics;
	int taskCount;
	int completedCount;
	int wordCount;
	int inPlanCount;

	private View completedView;
	private View planView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Paint text size is in raw pixels and is not scaled for screen density.
		paint.setTextSize(14);
		completedView = new ReportCompletedView(this, this, paint);
		planView = new ReportPlanView(this, this, paint);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(completedView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(planView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);

		new ReportLoadTask(this).execute();
	}

	/**
	 * invalidate only schedules a redraw of each view; it does not draw at once.
	 */
	void refreshReportView() {
		completedView.invalidate();
		planView.invalidate();
	}
}
