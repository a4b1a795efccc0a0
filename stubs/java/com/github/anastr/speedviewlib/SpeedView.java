// Stand-in for SpeedView (com.github.anastr.speedviewlib, not served by Maven Central): only the members the app calls; draws plainly.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/** Speedometer with a needle from the centre to the arc at the current value. */
public class SpeedView extends Speedometer {
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpeedView(Context context) { this(context, null, 0); }
    public SpeedView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        needlePaint.setColor(Color.DKGRAY);
        needlePaint.setStrokeWidth(dpTOpx(3f));
    }

    @Override
    protected void drawIndicator(Canvas canvas, RectF arc) {
        double rad = Math.toRadians(degreeAt(getOffsetSpeed()));
        float cx = arc.centerX(), cy = arc.centerY(), r = arc.width() / 2f;
        canvas.drawLine(cx, cy, cx + (float) Math.cos(rad) * r, cy + (float) Math.sin(rad) * r, needlePaint);
        canvas.drawCircle(cx, cy, dpTOpx(6f), needlePaint);
    }
}
