/*
 * Draws a two-slice pie of words inside plans versus words outside any plan, using counts held by
 * the ReportActivity. A legend to the right pairs each slice colour with its count and adds a line
 * for the total word count.
 */
package cn.norbevio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.norbevio.ui.PieChartView;

final class ReportPlanView extends PieChartView {
	final ReportActivity activity;
	private final Paint paint;

	ReportPlanView(ReportActivity activity, Context context,Paint paint) {
		super(context);
		this.activity = activity;
		this.paint = paint;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = canvas.getWidth();
		int centerX = width / 2;
		// Same geometry as the completed-task chart: the radius is width / 4 and the centre is at
		// (width / 2, radius).
		int maxradius = centerX / 2;
		int centerY = maxradius;
		int[] values = new int[2];
		values[0] = activity.inPlanCount;
		// The out-of-plan slice is the remainder of wordCount; for example, 120 words with 45 in
		// plans give slices 45 and 75.
		values[1] = activity.wordCount - activity.inPlanCount;
		int[] colors = new int[2];
		colors[0] = ReportActivity.inPlanColor;
		colors[1] = ReportActivity.outPlanColor;
		PieChartView.drawPieChart(canvas, centerX, centerY, maxradius, values,
				colors);

		// The legend starts at the right edge of the circle, with 30-pixel swatches and text
		// baselines at y = 30, 60 and 90.
		paint.setColor(ReportActivity.inPlanColor);
		canvas.drawRect(centerX + maxradius, 0, centerX + maxradius + 30, 30,paint);
		paint.setColor(Color.BLACK);
		canvas.drawText(getResources().getString(R.string.report_inplan)
				+ String.valueOf(activity.inPlanCount), centerX + maxradius + 30,30,
				paint);

		paint.setColor(ReportActivity.outPlanColor);
		canvas.drawRect(centerX + maxradius, 30, centerX + maxradius + 30, 60,
				paint);
		paint.setColor(Color.BLACK);
		canvas.drawText(getResources().getString(R.string.report_outplan)
				+ String.valueOf(activity.wordCount - activity.inPlanCount),
				centerX + maxradius + 30, 60, paint);

		paint.setColor(Color.BLACK);
		canvas.drawText(getResources().getString(R.string.report_countword)
				+ String.valueOf(activity.wordCount),
				centerX + maxradius + 30, 90, paint);

	}
}
