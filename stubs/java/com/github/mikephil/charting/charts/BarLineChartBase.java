// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members the app calls; draws plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** Axes, labels and a visible x window; subclasses draw the data between (left, top) and (right, bottom). */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * These flags are only stored: this stub handles no touch, so dragging, scaling and pinch zoom
     * do nothing, where the library handles those gestures.
     */
    protected boolean mDragEnabled = true, mScaleEnabled = true, mPinchZoom = false, mDrawGridBackground = false;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;
    protected float mViewLeftX = Float.NaN;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public boolean isDragEnabled() { return mDragEnabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    /**
     * Double-tap zoom and highlight on tap are ignored here; the library switches them on and off.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) { }
    public void setHighlightPerTapEnabled(boolean enabled) { }
    public void setVisibleXRangeMaximum(float maxXRange) { mVisibleXRangeMaximum = maxXRange; invalidate(); }
    /** Resets zoom and translation so the whole chart fits the view. */
    public void fitScreen() { mViewLeftX = 0f; postInvalidate(); }
    public void moveViewToX(float xValue) { mViewLeftX = xValue; invalidate(); }

    /** Half a unit of room on each side of the data's x range (bars are centred on x). */
    protected float xPadding() { return 0.5f; }

    protected abstract void drawData(Canvas canvas, float left, float top, float right, float bottom, float xMin, float xMax, float yMin, float yMax);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) return;
        mXAxis.calculate(mData.getXMin() - xPadding(), mData.getXMax() + xPadding());
        mAxisLeft.calculate(Math.min(0f, mData.getYMin()), mData.getYMax() * 1.1f);
        float xMin = mXAxis.getAxisMinimum(), xMax = mXAxis.getAxisMaximum();
        if (xMax - xMin > mVisibleXRangeMaximum) {
            float from = Float.isNaN(mViewLeftX) ? xMin : Math.max(xMin, Math.min(mViewLeftX, xMax - mVisibleXRangeMaximum));
            xMin = from; xMax = from + mVisibleXRangeMaximum;
        }
        float textSize = 10f * getResources().getDisplayMetrics().scaledDensity; // the library's default, 10 (sp)
        mPaint.setTextSize(textSize);
        mPaint.setStrokeWidth(2f);
        float yMin = mAxisLeft.getAxisMinimum(), yMax = mAxisLeft.getAxisMaximum();
        // room for the left axis' labels, measured only where they are drawn: the widest (its lowest or highest value),
        // as the library measures them
        float left = mOffsetLeft;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            float labels = textSize * 3;
            for (float v : new float[] {yMin, yMax}) labels = Math.max(labels, mPaint.measureText(mAxisLeft.getValueFormatter().getAxisLabel(v, mAxisLeft)) + 12f);
            left += labels;
        }
        float top = mOffsetTop + textSize;
        // The right axis is never calculated or labelled here; it only reserves room when enabled,
        // while the library draws its labels by default.
        float right = getWidth() - mOffsetRight - (mAxisRight.isEnabled() ? textSize * 3 : 0f);
        float bottom = getHeight() - mOffsetBottom - (mXAxis.isEnabled() ? textSize * 2 : 0f);
        if (mAxisLeft.isEnabled()) {
            ValueFormatter f = mAxisLeft.getValueFormatter();
            int count = Math.max(2, mAxisLeft.getLabelCount());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < count; i++) {
                float v = yMin + (yMax - yMin) * i / (count - 1);
                float y = bottom - (bottom - top) * i / (count - 1);
                if (mAxisLeft.isDrawGridLinesEnabled()) { mPaint.setColor(mAxisLeft.getGridColor()); canvas.drawLine(left, y, right, y, mPaint); }
                if (mAxisLeft.isDrawLabelsEnabled()) { mPaint.setColor(mAxisLeft.getTextColor()); canvas.drawText(f.getAxisLabel(v, mAxisLeft), left - 6f, y + textSize / 3, mPaint); }
            }
        }
        // X labels are always drawn below the data here; the library's x axis sits at the top by
        // default.
        if (mXAxis.isEnabled()) {
            ValueFormatter f = mXAxis.getValueFormatter();
            float step = Math.max(1f, mXAxis.getGranularity());
            mPaint.setTextAlign(Paint.Align.CENTER);
            // centred labels stand half a step past their grid line, in the middle of the place they name
            float centre = mXAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
            for (float v = (float) Math.ceil(xMin); v <= xMax; v += step) {
                float x = left + (right - left) * (v - xMin) / (xMax - xMin);
                float labelX = x + (right - left) * centre / (xMax - xMin);
                if (mXAxis.isDrawGridLinesEnabled()) { mPaint.setColor(mXAxis.getGridColor()); canvas.drawLine(x, top, x, bottom, mPaint); }
                if (mXAxis.isDrawLabelsEnabled() && v + centre <= xMax) { mPaint.setColor(mXAxis.getTextColor()); canvas.drawText(f.getAxisLabel(v, mXAxis), labelX, bottom + textSize * 1.3f, mPaint); }
            }
            if (mXAxis.isDrawAxisLineEnabled()) { mPaint.setColor(mXAxis.getAxisLineColor()); canvas.drawLine(left, bottom, right, bottom, mPaint); }
        }
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        drawData(canvas, left, top, right, bottom, xMin, xMax, yMin, yMax);
        canvas.restore();
    }
}
