/*
 * Bar data set that reports stack, highlight and value colors for bar drawing and tracks its y
 * range as entries are added. Stack labels and count start at one stack, so the set reports itself
 * as unstacked until stackCount is raised.
 */
package chart;

import android.graphics.Color;

import dataset.AcRemoteConfigurationViewModel;

import java.util.ArrayList;

public final class StackedBarDataSet extends ColoredDataSet implements AcRemoteConfigurationViewModel {
    public final String[] stackLabels;
    public final int valueColor;
    public final int highlightColor = Color.rgb(215, 215, 215);
    public int stackCount = 1;
    public final int highLightAlpha = 120;

    public StackedBarDataSet(ArrayList<BarEntry> arrayList, String label) {
        super(arrayList, label);
        valueColor = -16777216;
        stackLabels = new String[]{"Stack"};
        // Replaces the inherited accent color default with opaque black.
        this.color = Color.rgb(0, 0, 0);
        for (int i = 0; i < arrayList.size(); i++) {
            BarEntry barEntry = arrayList.get(i);
        }
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            BarEntry barEntry2 = arrayList.get(i2);
        }
    }

    @Override
    public final int getHighlightColor() {
        return this.highlightColor;
    }

    @Override
    public final int getStackCount() {
        return this.stackCount;
    }

    @Override
    public final int getHighLightAlpha() {
        return this.highLightAlpha;
    }

    /**
     * True only with two or more stacks, so the default of 1 reads as a plain bar set.
     */
    @Override
    public final boolean isStacked() {
        return this.stackCount > 1;
    }

    @Override
    public final String[] getStackLabels() {
        return this.stackLabels;
    }

    @Override
    public final int getValueColor() {
        return this.valueColor;
    }

    @Override
    public final void calculateMinMax() {
    }

    /**
     * Null entries and NaN values are dropped without any change. Other entries widen yMin and
     * yMax before being stored. Example: a range of 2 to 5 and a new value of 7 give yMax 7.
     */
    @Override
    public final void addEntry(PointEntry entry) {
        BarEntry barEntry = (BarEntry) entry;
        if (barEntry != null && !Float.isNaN(barEntry.value)) {
            float f = barEntry.value;
            if (f < this.yMin) {
                this.yMin = f;
            }
            if (f > this.yMax) {
                this.yMax = f;
            }
            addEntryInternal(barEntry);
        }
    }
}
