// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members the app calls; draws plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected List<T> mDataSets;
    protected float mYMax = -Float.MAX_VALUE, mYMin = Float.MAX_VALUE, mXMax = -Float.MAX_VALUE, mXMin = Float.MAX_VALUE;

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets != null ? dataSets : new ArrayList<>();
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        mYMax = -Float.MAX_VALUE; mYMin = Float.MAX_VALUE; mXMax = -Float.MAX_VALUE; mXMin = Float.MAX_VALUE;
        for (T set : mDataSets) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) continue;
            mYMax = Math.max(mYMax, set.getYMax()); mYMin = Math.min(mYMin, set.getYMin());
            mXMax = Math.max(mXMax, set.getXMax()); mXMin = Math.min(mXMin, set.getXMin());
        }
    }

    public List<T> getDataSets() { return mDataSets; }
    public int getDataSetCount() { return mDataSets.size(); }
    public T getDataSetByIndex(int index) { return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index); }
    public void addDataSet(T set) { mDataSets.add(set); notifyDataChanged(); }
    public void clearValues() { mDataSets.clear(); notifyDataChanged(); }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    @SuppressWarnings("unchecked")
    public void addEntry(Entry e, int dataSetIndex) {
        if (dataSetIndex < 0 || dataSetIndex >= mDataSets.size()) return;
        ((DataSet<Entry>) mDataSets.get(dataSetIndex)).addEntry(e);
        notifyDataChanged();
    }

    @SuppressWarnings("unchecked")
    public boolean removeEntry(Entry e, int dataSetIndex) {
        if (dataSetIndex < 0 || dataSetIndex >= mDataSets.size()) return false;
        boolean removed = ((DataSet<Entry>) mDataSets.get(dataSetIndex)).removeEntry(e);
        notifyDataChanged();
        return removed;
    }

    /**
     * This removes only an entry whose x equals xValue exactly, and otherwise gives false;
     * MPAndroidChart removes the entry whose x is closest.
     */
    public boolean removeEntry(float xValue, int dataSetIndex) {
        if (dataSetIndex < 0 || dataSetIndex >= mDataSets.size()) return false;
        for (Entry e : mDataSets.get(dataSetIndex).getValues()) {
            if (e.getX() == xValue) return removeEntry(e, dataSetIndex);
        }
        return false;
    }

    public float getYMax() { return mYMax; }
    public float getYMin() { return mYMin; }
    public float getXMax() { return mXMax; }
    public float getXMin() { return mXMin; }

    public void setValueTextSize(float size) { for (T set : mDataSets) set.setValueTextSize(size); }
    public void setValueTextColor(int color) { for (T set : mDataSets) set.setValueTextColor(color); }
    public void setDrawValues(boolean enabled) { for (T set : mDataSets) set.setDrawValues(enabled); }
    public void setValueFormatter(ValueFormatter f) { for (T set : mDataSets) set.setValueFormatter(f); }
    public void setHighlightEnabled(boolean enabled) { for (T set : mDataSets) set.setHighlightEnabled(enabled); }
}
