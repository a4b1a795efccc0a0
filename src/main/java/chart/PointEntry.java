package chart;

import com.github.mikephil.charting.data.Entry;

/** The chart point the app's BarEntry and data sets build on: MPAndroidChart's Entry (x, y, data). */
public class PointEntry extends Entry {
    public PointEntry() {
    }

    public PointEntry(float x, float y) {
        super(x, y);
    }

    public PointEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
