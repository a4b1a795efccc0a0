/*
 * Wraps the inflated energy-consumption layout: inflate builds the view tree and passes its root
 * to bind, which finds the one bar chart and stores it under two field names that point at the
 * same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.github.mikephil.charting.charts.BarChart;
import com.lorriro.smartv2.R;

/**
 * View binding of its layout; bind() looks each view up and names the first one missing.
 */
public final class FragmentHeaterEnergyConsumptionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final BarChart barChartEnergyConsumption;
    /** The same chart, under the name the energy collector reads. */
    public final BarChart barChart;

    /**
     * Private, so instances come only from bind; both chart fields get one reference, so data set
     * through either is drawn on the single chart.
     */
    private FragmentHeaterEnergyConsumptionBinding(ConstraintLayout rootView, BarChart barChartEnergyConsumption) {
        this.rootView = rootView;
        this.barChartEnergyConsumption = barChartEnergyConsumption;
        this.barChart = barChartEnergyConsumption;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentHeaterEnergyConsumptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attachToParent false gives the root the parent's
        // layout params without adding it; the addView below then attaches it, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_heater_energy_consumption, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHeaterEnergyConsumptionBinding bind(View rootView) {
        int id = 0;
        // If the chart is absent, the break leaves id holding its ID, and getResourceName turns
        // that into a readable name for the exception message.
        missing: {
            id = R.id.bar_chart_energy_consumption;
            BarChart barChartEnergyConsumption = ViewBindings.findChildViewById(rootView, id);
            if (barChartEnergyConsumption == null) {
                break missing;
            }
            // The root is cast to ConstraintLayout, so a layout with another root type fails here
            // with a ClassCastException.
            return new FragmentHeaterEnergyConsumptionBinding((ConstraintLayout) rootView, barChartEnergyConsumption);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
