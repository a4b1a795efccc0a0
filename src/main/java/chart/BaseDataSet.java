/*
 * Base data set that stores the presentation settings of one chart series: label, axis side,
 * cyclic color lists, value formatter, value text size and visibility flags. Renderers read these
 * through the data set interface getters, and the setters replace colors, formatter and text size.
 * The min and max values are final and start as NaN.
 */
package chart;

import android.graphics.Color;

import axis.AxisProvider;

import dataset.DataSetInterface;

import format.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

import util.OffsetPoint;
import util.Utils;

public abstract class BaseDataSet<T extends PointEntry> implements DataSetInterface<T> {
    public final boolean drawValues;
    public boolean highlightEnabled;
    public final boolean highlightable;
    public transient ValueFormatter valueFormatter;
    public String label;
    public AxisProvider.AxisDependency axisDependency;
    public ArrayList<Integer> colors;
    public ArrayList<Integer> valueColors;
    public final OffsetPoint offset;
    public float textSize;
    public final int form;
    public final float minValue;
    public final float maxValue;
    public final boolean visible;

    /**
     * The label parameter replaces the "DataSet" placeholder at the end. Both color lists start
     * with one entry, a default series color and opaque black (-16777216 is 0xFF000000), so the
     * modulo lookups have a non-zero size.
     */
    public BaseDataSet(String label2) {
        this.label = "DataSet";
        this.axisDependency = AxisProvider.AxisDependency.LEFT;
        this.colors = null;
        this.valueColors = null;
        this.drawValues = true;
        this.form = 3;
        this.minValue = Float.NaN;
        this.maxValue = Float.NaN;
        this.highlightEnabled = true;
        this.highlightable = true;
        this.offset = new OffsetPoint();
        this.textSize = 17.0f;
        this.visible = true;
        this.colors = new ArrayList();
        this.valueColors = new ArrayList();
        this.colors.add(Integer.valueOf(Color.rgb(140, 234, 255)));
        this.valueColors.add(Integer.valueOf(-16777216));
        this.label = label2;
    }

    @Override
    public final AxisProvider.AxisDependency getAxisDependency() {
        return this.axisDependency;
    }

    @Override
    public final int getColor() {
        // Returns the first color only and ignores any further entries.
        return (this.colors.get(0)).intValue();
    }

    @Override
    public final int getColor(int index) {
        // Cycles through the list by modulo. With two colors, index 5 gives colors[1].
        return (this.colors.get(index % this.colors.size())).intValue();
    }

    @Override
    public final List<Integer> getColors() {
        return this.colors;
    }

    @Override
    public final void calcDefaults() {
    }

    @Override
    public final void calcMinMaxX() {
    }

    @Override
    public final void calcMinMaxY() {
    }

    @Override
    public final void calcMinMaxValues() {
    }

    @Override
    public final int getForm() {
        return this.form;
    }

    @Override
    public final OffsetPoint getOffset() {
        return this.offset;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final float getMaxValue() {
        return this.maxValue;
    }

    @Override
    public final float getMinValue() {
        return this.minValue;
    }

    @Override
    public final ValueFormatter getValueFormatter() {
        // Falls back to the shared Utils default formatter when none has been set.
        if (hasNoValueFormatter()) {
            return Utils.defaultValueFormatter;
        }
        return this.valueFormatter;
    }

    @Override
    public final boolean hasNoValueFormatter() {
        return this.valueFormatter == null;
    }

    @Override
    public final float getValueTextSize() {
        return this.textSize;
    }

    @Override
    public final int getValueColor(int index) {
        // Uses the same modulo cycling as getColor(int), over the value colors.
        return (this.valueColors.get(index % this.valueColors.size())).intValue();
    }

    @Override
    public final boolean isDrawValues() {
        return this.drawValues;
    }

    @Override
    public final boolean isHighlightEnabled() {
        return this.highlightEnabled;
    }

    @Override
    public final boolean isHighlightable() {
        return this.highlightable;
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * Replaces all colors with the single given one, recreating the list first if it was set to
     * null.
     */
    public final void setColor(int color) {
        if (this.colors == null) {
            this.colors = new ArrayList();
        }
        this.colors.clear();
        this.colors.add(Integer.valueOf(color));
    }

    @Override
    public final void setValueColor(int color) {
        this.valueColors.clear();
        this.valueColors.add(Integer.valueOf(color));
    }

    @Override
    public final void setValueFormatter(ValueFormatter f) {
        // A null formatter is ignored, so this setter cannot bring back the default fallback.
        if (f == null) {
            return;
        }
        this.valueFormatter = f;
    }

    @Override
    public final void setValueTextSize(float size) {
        // Stores the size after dp-to-pixel conversion, so getValueTextSize returns pixels. The
        // constructor default of 17 is stored without conversion.
        this.textSize = Utils.convertDpToPixel(size);
    }
}
