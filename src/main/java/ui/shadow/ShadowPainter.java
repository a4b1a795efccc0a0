/*
 * Keeps the paints, path, colour arrays and gradient stops used to draw a shadow. updateColor
 * derives three alpha variants of one base colour and applies the strongest one to shadowPaint.
 */
package ui.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {
    public final Path shadowPath = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint blurPaint, spotPaint;
    public final Paint shadowPaint = new Paint();
    public static final int[] tripleColors = new int[3];
    public static final float[] tripleStops = {0f, 0.5f, 1f};
    public static final int[] quadColors = new int[4];
    public static final float[] quadStops = {0f, 0f, 0.5f, 1f};
    public int shadowColor;
    public int shadowAlphaLevel;
    public int shadowSpread;
    public ShadowPainter() {
        // This call can come first because the field initializers have already created
        // shadowPaint. Black gives shadowColor the value 0x44000000.
        updateColor(Color.BLACK);

        clearPaint.setColor(Color.TRANSPARENT);

        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);

        // spotPaint is copied from blurPaint, so it starts with the same dither flag and fill
        // style.
        spotPaint = new Paint(blurPaint);
    }

    // Derives the shadow colours from the base colour at alpha 0x44, 0x14 and 0x00.
    public final void updateColor(int shadowColor) {
        // For example, 0xFF112233 gives 0x44112233, 0x14112233 and 0x00112233. The base colour's
        // own alpha is replaced, not scaled.
        this.shadowColor = ColorUtils.setAlphaComponent(shadowColor, 0x44);
        this.shadowAlphaLevel = ColorUtils.setAlphaComponent(shadowColor, 0x14);
        this.shadowSpread = ColorUtils.setAlphaComponent(shadowColor, 0x00);

        shadowPaint.setColor(this.shadowColor);
    }
}
