/*
 * Bundles the plug energy screen's bar chart, reset icon, data list and two labels, all passed in
 * through a public constructor, with the root reached only through getRoot.
 */
package app.databinding;

import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.github.mikephil.charting.charts.BarChart;

/**
 * The plug energy screen (fragment_plug_energy_monitoring) under the names its screens read: barChart bar_chart, icReset
 * iv_refresh, dataView recycler_view, leftLegend tv_left_legend, title tv_title; its fragment looks the views up.
 */
public final class FragmentPlugEnergyMonitoringBinding implements ViewBinding {
    /**
     * Private and final; getRoot hands it out.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final BarChart barChart;
    @NonNull
    public final ImageView icReset;
    @NonNull
    public final RecyclerView dataView;
    @NonNull
    public final AppCompatTextView leftLegend;
    @NonNull
    public final AppCompatTextView title;

    public FragmentPlugEnergyMonitoringBinding(@NonNull ConstraintLayout rootView, @NonNull BarChart barChart, @NonNull ImageView icReset, @NonNull RecyclerView dataView, @NonNull AppCompatTextView leftLegend, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.barChart = barChart;
        this.icReset = icReset;
        this.dataView = dataView;
        this.leftLegend = leftLegend;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
