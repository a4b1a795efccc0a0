/*
 * Narrows chart data to colored data sets and passes any given sets to ChartData, so bounds are
 * computed on construction.
 */
package chart;

import dataset.ColoredDataSetInterface;

public abstract class ChartDataBase<T extends ColoredDataSetInterface<? extends PointEntry>> extends ChartData<T> {
    public ChartDataBase() {
    }
    public ChartDataBase(T ... colDataSetIfaceArr) {
        super(colDataSetIfaceArr);
    }
}
