// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members the app calls; draws plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Lines: straight segments between the entries of each data set, with a dot on each point. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public LineData getLineData() { return mData; }

    @Override
    protected float xPadding() { return 0f; }

    /**
     * Only straight segments and plain dots are drawn here, with no value text and no hole in the
     * circles; the library's line data sets draw values and circle holes by default.
     */
    @Override
    protected void drawData(Canvas canvas, float left, float top, float right, float bottom, float xMin, float xMax, float yMin, float yMax) {
        for (LineDataSet set : mData.getDataSets()) {
            float px = Float.NaN, py = Float.NaN;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (right - left) * (e.getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (e.getY() - yMin) / (yMax - yMin);
                mPaint.setColor(set.getColor());
                mPaint.setStrokeWidth(set.getLineWidth());
                mPaint.setStyle(Paint.Style.STROKE);
                if (!Float.isNaN(px)) canvas.drawLine(px, py, x, y, mPaint);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleRadius(), mPaint);
                }
                px = x; py = y;
            }
        }
    }
}
