// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members the app calls; draws plainly.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected List<T> mEntries;
    private String mLabel;
    private final List<Integer> mColors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 17f;
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;
    private ValueFormatter mValueFormatter;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected float mYMax = -Float.MAX_VALUE, mYMin = Float.MAX_VALUE, mXMax = -Float.MAX_VALUE, mXMin = Float.MAX_VALUE;

    public DataSet(List<T> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<>();
        mLabel = label;
        calcMinMax();
    }

    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE; mYMin = Float.MAX_VALUE; mXMax = -Float.MAX_VALUE; mXMin = Float.MAX_VALUE;
        for (T e : mEntries) {
            mYMax = Math.max(mYMax, e.getY()); mYMin = Math.min(mYMin, e.getY());
            mXMax = Math.max(mXMax, e.getX()); mXMin = Math.min(mXMin, e.getX());
        }
    }

    public void notifyDataSetChanged() { calcMinMax(); }
    public List<T> getValues() { return mEntries; }
    public void setValues(List<T> values) { mEntries = values != null ? values : new ArrayList<>(); notifyDataSetChanged(); }
    public int getEntryCount() { return mEntries.size(); }
    public T getEntryForIndex(int index) { return mEntries.get(index); }
    public boolean addEntry(T e) { boolean added = mEntries.add(e); calcMinMax(); return added; }
    public boolean removeEntry(T e) { boolean removed = mEntries.remove(e); calcMinMax(); return removed; }
    public boolean removeFirst() { if (mEntries.isEmpty()) return false; mEntries.remove(0); calcMinMax(); return true; }
    public void clear() { mEntries.clear(); calcMinMax(); }
    public float getYMax() { return mYMax; }
    public float getYMin() { return mYMin; }
    public float getXMax() { return mXMax; }
    public float getXMin() { return mXMin; }
    public String getLabel() { return mLabel; }
    public void setLabel(String label) { mLabel = label; }
    public List<Integer> getColors() { return mColors; }
    public int getColor() { return mColors.get(0); }
    public int getColor(int index) { return mColors.get(index % mColors.size()); }
    public void setColor(int color) { mColors.clear(); mColors.add(color); }
    public void setColors(int... colors) { mColors.clear(); for (int c : colors) mColors.add(c); }
    /**
     * This copies the colours into the set's own list, whereas MPAndroidChart keeps the caller's
     * list itself, so the caller's later edits to that list do not reach this set.
     */
    public void setColors(List<Integer> colors) { mColors.clear(); mColors.addAll(colors); }
    public int getValueTextColor() { return mValueTextColor; }
    public void setValueTextColor(int color) { mValueTextColor = color; }
    public float getValueTextSize() { return mValueTextSize; }
    public void setValueTextSize(float size) { mValueTextSize = size; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public boolean isHighlightEnabled() { return mHighlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    /**
     * This gives null until a formatter is set, whereas MPAndroidChart then hands out its default
     * formatter.
     */
    public ValueFormatter getValueFormatter() { return mValueFormatter; }
    /**
     * Null replaces the current formatter here; MPAndroidChart ignores a null argument.
     */
    public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }
    public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
    public void setAxisDependency(YAxis.AxisDependency d) { mAxisDependency = d; }
}
