/*
 * Draws a two-slice pie of completed versus remaining tasks from counts that the ReportActivity
 * filled in. To the right of the pie it draws a legend of two colour swatches and three text
 * lines: completed, active and total.
 */
package cn.norbevio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.norbevio.ui.PieChartView;

final class ReportCompletedView extends PieChartView {
	final ReportActivity activity;
	private final Paint paint;

	ReportCompletedView(ReportActivity activity, Context context, Paint paint) {
		super(context);
		this.activity = activity;
		this.paint = paint;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = canvas.getWidth();
		// The radius is a quarter of the canvas width and the circle is centred horizontally,
		// touching the top. For example, width 400 gives centre (200, 100), radius 100, and a
		// legend starting at x = 300.
		int centerX = width / 2;
		int maxradius = centerX / 2;
		int centerY = maxradius;
		int[] values = new int[2];
		values[0] = activity.completedCount;
		// The active slice is the remainder, so taskCount is expected to be at least
		// completedCount; for example, 12 tasks with 5 completed give slices 5 and 7.
		values[1] = activity.taskCount - activity.completedCount;
		int[] colors = new int[2];
		colors[0] = Color.GRAY;
		colors[1] = ReportActivity.activeColor;
		PieChartView.drawPieChart(canvas, centerX, centerY, maxradius, values,
				colors);
		paint.setColor(Color.GRAY);
		// Legend rows are 30 pixels tall: the swatches span y 0–30 and 30–60, and the text
		// baselines sit at 30, 60 and 90.
		canvas.drawRect(centerX + maxradius, 0, centerX + maxradius + 30, 30,paint);
		paint.setColor(Color.BLACK);
		canvas.drawText(getResources().getString(R.string.report_completed)
				+ String.valueOf(activity.completedCount), centerX + maxradius + 30,30,
				paint);

		paint.setColor(ReportActivity.activeColor);
		canvas.drawRect(centerX + maxradius, 30, centerX + maxradius + 30, 60,
				paint);
		paint.setColor(Color.BLACK);
		canvas.drawText(getResources().getString(R.string.report_active)
				+ String.valueOf(activity.taskCount - activity.completedCount),
				centerX + maxradius + 30, 60, paint);

		paint.setColor(Color.BLACK);
		canvas.drawText(getResources().getString(R.string.report_counttask)
				+ String.valueOf(activity.taskCount),
				centerX + maxradius + 30, 90, paint);

	}
}
