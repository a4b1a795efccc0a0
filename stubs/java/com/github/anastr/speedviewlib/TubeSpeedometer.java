// Stand-in for SpeedView (com.github.anastr.speedviewlib, not served by Maven Central): only the members the app calls; draws plainly.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/** Speedometer whose arc fills with the colour of the section under the current value; the rest stays grey. */
public class TubeSpeedometer extends Speedometer {
    private final Paint tubePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TubeSpeedometer(Context context) { this(context, null, 0); }
    public TubeSpeedometer(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public TubeSpeedometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tubePaint.setStyle(Paint.Style.STROKE);
        tubePaint.setColor(Color.LTGRAY);
        fillPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float inset = getSpeedometerWidth() / 2f;
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        RectF arc = new RectF(left + inset, top + inset, left + size - inset, top + size - inset);
        tubePaint.setStrokeWidth(getSpeedometerWidth());
        canvas.drawArc(arc, START_DEGREE, SWEEP, false, tubePaint);
        drawIndicator(canvas, arc);
        String text = String.format(getLocale(), "%.0f%s", getCurrentSpeed(), getUnit());
        canvas.drawText(text, getWidth() / 2f, top + size * 0.85f, getTextPaint());
    }

    @Override
    protected void drawIndicator(Canvas canvas, RectF arc) {
        float offset = getOffsetSpeed();
        int color = Color.GRAY;
        for (com.github.anastr.speedviewlib.components.Section s : getSections()) {
            if (offset >= s.getStartOffset() && offset <= s.getEndOffset()) color = s.getColor();
        }
        fillPaint.setColor(color);
        fillPaint.setStrokeWidth(getSpeedometerWidth());
        canvas.drawArc(arc, START_DEGREE, SWEEP * offset, false, fillPaint);
    }
}
