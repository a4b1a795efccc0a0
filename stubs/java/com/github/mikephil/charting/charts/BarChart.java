// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members the app calls; draws plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import chart.BarEntry;

/** Bars: one rectangle per entry, centred on x, bar width from BarData, in the data set's colours. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mFitBars = false;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public BarData getBarData() { return mData; }
    /**
     * The flag is kept but never read here: xPadding always adds half a bar width on each side,
     * where the library adds it only when fit bars is on.
     */
    public void setFitBars(boolean enabled) { mFitBars = enabled; }
    /**
     * This setter and the next ignore their argument; here values are always drawn above each bar
     * and no shadow is drawn, while the library honours both settings.
     */
    public void setDrawBarShadow(boolean enabled) { }
    public void setDrawValueAboveBar(boolean enabled) { }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) throw new RuntimeException("You need to set data for the chart before grouping bars.");
        mData.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
        invalidate();
    }

    @Override
    protected float xPadding() {
        return mData == null ? 0.5f : mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas, float left, float top, float right, float bottom, float xMin, float xMax, float yMin, float yMax) {
        float half = mData.getBarWidth() / 2f;
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x1 = left + (right - left) * (e.getX() - half - xMin) / (xMax - xMin);
                float x2 = left + (right - left) * (e.getX() + half - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (e.getY() - yMin) / (yMax - yMin);
                float y0 = bottom - (bottom - top) * (0f - yMin) / (yMax - yMin);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(x1, Math.min(y, y0), x2, Math.max(y, y0), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize());
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    String text = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(e.getY()) : String.valueOf(e.getY());
                    canvas.drawText(text, (x1 + x2) / 2f, Math.min(y, y0) - 4f, mPaint);
                }
            }
        }
    }
}
