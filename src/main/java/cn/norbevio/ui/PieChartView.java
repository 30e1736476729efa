/*
 * A static helper draws a pie chart onto a given canvas: first a white disc, then one filled wedge
 * per value, with each wedge sized by its share of the total.
 */
package cn.norbevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class PieChartView extends View {

	public PieChartView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * 在指定的画布上绘图
	 * 
	 * @param canvas
	 *            画布
	 * @param x
	 *            圆心的x坐标
	 * @param y
	 *            圆心的y坐标
	 * @param radius
	 *            半径
	 * @param angles
	 *            各扇形的数值（按所占比例换算为度数）
	 * @param colors
	 *            各扇形的颜色
	 */
	public static void drawPieChart(Canvas canvas, int x, int y, int radius,
			int[] angles, int[] colors) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawCircle(x, y, radius, paint);

		int allSum = 0;
		for (int i = 0; i < angles.length; i++) {
			allSum += angles[i];
		}

		// When the total is zero, only the white disc is drawn, and the division below never
		// happens.
		if (allSum == 0)
			return;

		float start = 0;
		float sweep = 0;

		RectF oval = new RectF(x - radius, y - radius, x + radius, y + radius);

		for (int i = 0; i < angles.length; i++) {
			int c = colors[i];

			// For example, values 1 and 3 give sweeps of 90 and 270 degrees, and the second wedge
			// starts at 90. The colors array needs at least as many entries as angles.
			sweep = angles[i] * 360f / allSum;

			paint.setColor(c);
			canvas.drawArc(oval, start, sweep, true, paint);

			start += sweep;
		}
	}
}
