/*
 * Holds a ConstraintLayout root and the BarChart placed in it. getRoot returns the layout, and
 * callers reach the chart through its field to set it up.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;

public final class ChartBinding3 implements ViewBinding {

    public final ConstraintLayout layout;
    public final BarChart chart;

    public ChartBinding3(@NonNull ConstraintLayout layout, @NonNull BarChart chart) {
        this.layout = layout;
        this.chart = chart;
    }

    @Override
    @NonNull
    public View getRoot() {
        return layout;
    }

}
