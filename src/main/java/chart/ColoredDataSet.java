/*
 * Data set base that adds one accent color and passes entries and label to its parent. The color
 * starts at a fixed RGB default that subclasses may overwrite.
 */
package chart;

import android.graphics.Color;

import dataset.ColoredDataSetInterface;

import java.util.ArrayList;

public abstract class ColoredDataSet<T extends PointEntry> extends BldcAnalyticsFragment<T> implements ColoredDataSetInterface<T> {
    public int color = Color.rgb(255, 187, 115);

    public ColoredDataSet(ArrayList<T> arrayList, String label) {
        super(arrayList, label);
    }

    @Override
    public final int getAccentColor() {
        return this.color;
    }
}
