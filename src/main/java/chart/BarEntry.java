/*
 * Bar chart entry built from x and y, optionally with a string, whose value getter returns the
 * inherited value field.
 */
package chart;

import android.annotation.SuppressLint;

@SuppressLint({"ParcelCreator"})
public final class BarEntry extends PointEntry {
    @Override
    public final float getValue() {
        return this.value;
    }

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, String str) {
        super(x, y, str);
    }
}
