// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members the app calls; draws plainly.
package com.github.mikephil.charting.data;

import chart.ChartEntry;

/** A point: x and y (y is the app's ChartEntry.value). */
public class Entry extends ChartEntry {
    private float x = 0f;

    public Entry() {
    }

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return value; }
    public void setY(float y) { value = y; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
