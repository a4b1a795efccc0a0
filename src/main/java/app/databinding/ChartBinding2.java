/*
 * Wraps a ConstraintLayout root and the BarChart inside it as final fields for direct access; the
 * constructor stores them and getRoot returns the layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.BarChart;

public final class ChartBinding2 implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout root;
    @NonNull
    public final BarChart chart;
    public final int layoutKind;

    public ChartBinding2(@NonNull ConstraintLayout rootView, @NonNull BarChart chart, int layoutKind) {
        this.layoutKind = layoutKind;
        this.root = rootView;
        this.chart = chart;
    }

    @NonNull
    @Override
    public View getRoot() {
        int kind = this.layoutKind;

        View rootView;
        // Only a default branch exists, so layoutKind never changes which view is returned.
        switch(kind) {
            default:
                rootView = this.root;
        }

        return rootView;
    }
}
