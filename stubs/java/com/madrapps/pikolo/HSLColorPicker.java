// Stand-in for pikolo (com.madrapps.pikolo, not served by Maven Central): only the members the app calls; draws plainly.
package com.madrapps.pikolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.madrapps.pikolo.listeners.OnColorSelectionListener;

/** A hue ring: touching it picks the hue (saturation and lightness stay), the centre shows the colour. */
public class HSLColorPicker extends View {
    private final float[] hsl = {0f, 1f, 0.5f};
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorSelectionListener listener;

    public HSLColorPicker(Context context) {
        this(context, null);
    }

    public HSLColorPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSLColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        ColorUtils.colorToHSL(color, hsl);
        invalidate();
    }

    public int getColor() {
        return ColorUtils.HSLToColor(hsl);
    }

    public void setColorSelectionListener(OnColorSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float width = radius / 5f;
        int[] colors = new int[361];
        for (int i = 0; i <= 360; i++) colors[i] = Color.HSVToColor(new float[]{i, 1f, 1f});
        ringPaint.setShader(new SweepGradient(cx, cy, colors, null));
        ringPaint.setStrokeWidth(width);
        canvas.drawCircle(cx, cy, radius - width / 2f, ringPaint);
        fillPaint.setColor(getColor());
        canvas.drawCircle(cx, cy, radius - width * 1.5f, fillPaint);
    }

    /**
     * Only the hue follows a touch in this stub, anywhere in the view, while saturation and
     * lightness keep the values set through setColor; pikolo's own HSLColorPicker also lets the
     * user drag saturation and lightness on rings of their own.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        hsl[0] = angle < 0 ? angle + 360f : angle;
        invalidate();
        int color = getColor();
        if (listener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: listener.onColorSelectionStart(color); break;
                case MotionEvent.ACTION_MOVE: listener.onColorSelected(color); break;
                case MotionEvent.ACTION_UP: listener.onColorSelected(color); listener.onColorSelectionEnd(color); break;
                default: break;
            }
        }
        return true;
    }
}
