// Stand-in for MPAndroidChart 3.0 PieChart (not served by Maven Central): draws the slices as a
// ring with the called settings; no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
	private final ComponentBase mLegend = new ComponentBase();
	private final ComponentBase mDescription = new ComponentBase();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PieData mData;
	private float mHoleRadius = 50f;
	private int mHoleColor = 0xffffffff;
	private float mRotation = 270f;

	public PieChart(Context context) { super(context); }

	public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setData(PieData data) { mData = data; invalidate(); }

	public PieData getData() { return mData; }

	public void setHoleRadius(float percent) { mHoleRadius = percent; }

	public void setHoleColor(int color) { mHoleColor = color; }

	public ComponentBase getLegend() { return mLegend; }

	public ComponentBase getDescription() { return mDescription; }

	/**
	 * Empty here, as are the next two setters; in the library these toggle entry labels, set the
	 * transparent circle color and switch to percent values.
	 */
	public void setDrawEntryLabels(boolean enabled) { }

	public void setTransparentCircleColor(int color) { }

	public void setUsePercentValues(boolean enabled) { }

	public void setRotationAngle(float angle) { mRotation = angle; }

	/**
	 * Only redraws; the library animates the chart along Y over the given time.
	 */
	public void animateY(int durationMillis, Easing.EasingOption option) { invalidate(); }

	/**
	 * Draws only the slices and the hole, without the labels or center text the library draws.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (mData == null) return;
		PieDataSet set = mData.getDataSet();
		List<PieEntry> entries = set.getEntries();
		float total = 0;
		for (PieEntry e : entries) total += e.getValue();
		if (total <= 0) return;
		float size = Math.min(getWidth(), getHeight());
		RectF box = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		float angle = mRotation;
		for (int i = 0; i < entries.size(); i++) {
			float sweep = entries.get(i).getValue() / total * 360f;
			mPaint.setColor(set.getColors().isEmpty() ? 0xff888888 : set.getColors().get(i % set.getColors().size()));
			canvas.drawArc(box, angle, sweep, true, mPaint);
			angle += sweep;
		}
		mPaint.setColor(mHoleColor);
		canvas.drawCircle(box.centerX(), box.centerY(), size / 2 * mHoleRadius / 100f, mPaint);
	}
}
