/*
 * Inflates the load-trends layout and wraps its root, the chart container, the line chart and the
 * no-load text; the constructor is private, so inflate is the only way to get an instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.lorriro.smartv2.R;

/** Binding of fragment_inverter_load_trends: the live load chart of the inverter's usage tab. */
public final class FragmentInverterLoadTrendsBinding implements ViewBinding {
    /**
     * Private, so code outside reaches the root only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout clChart;
    @NonNull
    public final LineChart lineChart;
    @NonNull
    public final AppCompatTextView tvNoLoad;

    private FragmentInverterLoadTrendsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clChart,
                                              @NonNull LineChart lineChart, @NonNull AppCompatTextView tvNoLoad) {
        this.rootView = rootView;
        this.clChart = clChart;
        this.lineChart = lineChart;
        this.tvNoLoad = tvNoLoad;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInverterLoadTrendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // The parent is passed with attachToParent false so the root gets the parent's layout
        // params without being added; the addView below does the attaching, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_inverter_load_trends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Each findViewById searches the root and its descendants for that id, and the root itself
        // is cast to ConstraintLayout.
        return new FragmentInverterLoadTrendsBinding((ConstraintLayout) root, root.findViewById(R.id.cl_chart),
                root.findViewById(R.id.line_chart), root.findViewById(R.id.tv_no_load));
    }
}
