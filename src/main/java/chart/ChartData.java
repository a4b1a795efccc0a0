/*
 * Keeps a list of chart data sets along with overall x and y bounds and separate y bounds for the
 * left and right axes. The varargs constructor copies the sets and runs calcMinMax. That method
 * resets all bounds, folds each set in through calcMinMaxForSet, then recomputes each axis from
 * the sets on that side. Bounds that were never set keep the sentinels -3.4028235E38f for maxima
 * and Float.MAX_VALUE for minima, and the axis getters use them to fall back to the other axis.
 */
package chart;

import axis.AxisProvider;

import dataset.DataSetInterface;

import java.util.ArrayList;

public abstract class ChartData<T extends DataSetInterface<? extends PointEntry>> {
    public final ArrayList<T> dataSets;
    /**
     * -3.4028235E38f equals -Float.MAX_VALUE, so any real maximum replaces it on the first
     * comparison.
     */
    public float yMax = -3.4028235E38f;
    public float yMin = Float.MAX_VALUE;
    public float xMax = -3.4028235E38f;
    public float xMin = Float.MAX_VALUE;
    public float leftYMax = -3.4028235E38f;
    public float leftYMin = Float.MAX_VALUE;
    public float rightYMax = -3.4028235E38f;
    public float rightYMin = Float.MAX_VALUE;

    @SuppressWarnings("unchecked")
    public ChartData() {
        // Bounds stay at their sentinels until calcMinMax is called.
        this.dataSets = new ArrayList();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ChartData(T ... dataSetArr) {
        ArrayList arrayList = new ArrayList();
        for (T dataSet : dataSetArr) {
            arrayList.add(dataSet);
        }
        this.dataSets = arrayList;
        calcMinMax();
    }

    public final void calcMinMax() {
        if (this.dataSets == null) {
            return;
        }
        yMax = -3.4028235E38f;
        yMin = Float.MAX_VALUE;
        xMax = -3.4028235E38f;
        xMin = Float.MAX_VALUE;
        ArrayList<T> dataSets = this.dataSets;
        for (T set : dataSets) {
            calcMinMaxForSet(set);
        }
        // The axis bounds built in the loop above are discarded here. They are rebuilt below by
        // seeding each axis from its first set, so an axis with no sets keeps its sentinels.
        leftYMax = -3.4028235E38f;
        leftYMin = Float.MAX_VALUE;
        rightYMax = -3.4028235E38f;
        rightYMin = Float.MAX_VALUE;
        // First data set on the left axis, if any
        T t = null;
        for (T next : this.dataSets) {
            if (next.getAxisDependency() == AxisProvider.AxisDependency.LEFT) {
                t = next;
                break;
            }
        }
        if (t != null) {
            leftYMax = t.getYMax();
            leftYMin = t.getYMin();
            for (T next : this.dataSets) {
                if (next.getAxisDependency() == AxisProvider.AxisDependency.LEFT) {
                    if (next.getYMin() < leftYMin) {
                        leftYMin = next.getYMin();
                    }
                    if (next.getYMax() > leftYMax) {
                        leftYMax = next.getYMax();
                    }
                }
            }
        }
        // First data set on the right axis, if any
        T t3 = null;
        for (T t2 : this.dataSets) {
            if (t2.getAxisDependency() == AxisProvider.AxisDependency.RIGHT) {
                t3 = t2;
                break;
            }
        }
        if (t3 != null) {
            rightYMax = t3.getYMax();
            rightYMin = t3.getYMin();
            for (T t4 : this.dataSets) {
                if (t4.getAxisDependency() == AxisProvider.AxisDependency.RIGHT) {
                    if (t4.getYMin() < rightYMin) {
                        rightYMin = t4.getYMin();
                    }
                    if (t4.getYMax() > rightYMax) {
                        rightYMax = t4.getYMax();
                    }
                }
            }
        }
    }

    /**
     * Widens the overall bounds with one set, and any set whose axis is not LEFT counts toward the
     * right axis. The returns in the left branch keep left sets out of the right bounds. Example:
     * a yMax of 10 and a set with yMax 12 raise yMax to 12.
     */
    public final void calcMinMaxForSet(T set) {
        if (this.yMax < set.getYMax()) {
            this.yMax = set.getYMax();
        }
        if (this.yMin > set.getYMin()) {
            this.yMin = set.getYMin();
        }
        if (this.xMax < set.getXMax()) {
            this.xMax = set.getXMax();
        }
        if (this.xMin > set.getXMin()) {
            this.xMin = set.getXMin();
        }
        if (set.getAxisDependency() == AxisProvider.AxisDependency.LEFT) {
            if (this.leftYMax < set.getYMax()) {
                this.leftYMax = set.getYMax();
            }
            if (this.leftYMin > set.getYMin()) {
                this.leftYMin = set.getYMin();
                return;
            }
            return;
        }
        if (this.rightYMax < set.getYMax()) {
            this.rightYMax = set.getYMax();
        }
        if (this.rightYMin > set.getYMin()) {
            this.rightYMin = set.getYMin();
        }
    }

    /**
     * Returns null rather than throwing for a negative or out-of-range index.
     */
    public final T getDataSetByIndex(int index) {
        if (this.dataSets == null || index < 0 || index >= this.dataSets.size()) {
            return null;
        }
        return (T) this.dataSets.get(index);
    }

    public final int getDataSetCount() {
        if (this.dataSets == null) {
            return 0;
        }
        return this.dataSets.size();
    }

    /**
     * Sums the entry counts over all sets, giving zero for an empty list.
     */
    public final int getEntryCount() {
        int count = 0;
        for (T set : this.dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /**
     * If no set uses the requested axis, its maximum is still the sentinel and the other axis's
     * value is returned instead. Example: only right sets with a top of 40 make getYMax(LEFT)
     * return 40. With no sets at all, the sentinel itself comes back.
     */
    public final float getYMax(AxisProvider.AxisDependency axis) {
        if (axis == AxisProvider.AxisDependency.LEFT) {
            if (this.leftYMax == -3.4028235E38f) {
                return this.rightYMax;
            }
            return this.leftYMax;
        } else if (this.rightYMax == -3.4028235E38f) {
            return this.leftYMax;
        } else {
            return this.rightYMax;
        }
    }

    /**
     * Uses the same fallback as getYMax, testing the Float.MAX_VALUE sentinel of the minima.
     */
    public final float getYMin(AxisProvider.AxisDependency axis) {
        if (axis == AxisProvider.AxisDependency.LEFT) {
            if (this.leftYMin == Float.MAX_VALUE) {
                return this.rightYMin;
            }
            return this.leftYMin;
        } else if (this.rightYMin == Float.MAX_VALUE) {
            return this.leftYMin;
        } else {
            return this.rightYMin;
        }
    }

    /**
     * Sets a value text size of 12 on every set. For sets extending BaseDataSet, that size is
     * converted from dp to pixels.
     */
    public final void notifyDataChanged() {
        for (T set : this.dataSets) {
            set.setValueTextSize(12.0f);
        }
    }
}
