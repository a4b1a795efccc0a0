// Stand-in for SpeedView (com.github.anastr.speedviewlib, not served by Maven Central): only the members the app calls; draws plainly.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.anastr.speedviewlib.components.Section;

/** A 270-degree arc from the bottom left to the bottom right, one stroke per section, and the value as text. */
public abstract class Speedometer extends Gauge {
    /**
     * This stub fixes the arc at a 135-degree start and a 270-degree sweep; the SpeedView library
     * lets the start and end degrees, and the speedometer mode, be set.
     */
    protected static final float START_DEGREE = 135f;
    protected static final float SWEEP = 270f;
    private float speedometerWidth;
    protected final Paint sectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public Speedometer(Context context) { this(context, null, 0); }
    public Speedometer(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public Speedometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (speedometerWidth == 0f) speedometerWidth = dpTOpx(30f);
        sectionPaint.setStyle(Paint.Style.STROKE);
    }

    public float getSpeedometerWidth() { return speedometerWidth; }

    public void setSpeedometerWidth(float width) {
        speedometerWidth = width;
        for (Section s : getSections()) s.setWidth(width);
        invalidate();
    }

    protected float degreeAt(float offset) {
        return START_DEGREE + SWEEP * Math.max(0f, Math.min(1f, offset));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float max = 0f;
        for (Section s : getSections()) max = Math.max(max, s.getWidth());
        float inset = max / 2f + getPaddingLeft();
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        arcRect.set(left + inset, top + inset, left + size - inset, top + size - inset);
        for (Section s : getSections()) {
            sectionPaint.setColor(s.getColor());
            sectionPaint.setStrokeWidth(s.getWidth());
            canvas.drawArc(arcRect, degreeAt(s.getStartOffset()), SWEEP * (s.getEndOffset() - s.getStartOffset()), false, sectionPaint);
        }
        drawIndicator(canvas, arcRect);
        String text = String.format(getLocale(), "%.0f%s", getCurrentSpeed(), getUnit());
        canvas.drawText(text, getWidth() / 2f, top + size * 0.85f, getTextPaint());
    }

    protected abstract void drawIndicator(Canvas canvas, RectF arc);
}
