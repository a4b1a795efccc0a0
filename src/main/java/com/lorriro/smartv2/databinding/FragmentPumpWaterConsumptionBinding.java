/*
 * Binds fragment_pump_water_consumption, whose only required child is the LineChart
 * lc_water_consumption. inflate never attaches during inflation, adds the root to the parent on
 * request and hands it to bind.
 */
package com.lorriro.smartv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.github.mikephil.charting.charts.LineChart;
import com.lorriro.smartv2.R;

public final class FragmentPumpWaterConsumptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LineChart lcWaterConsumption;

    /**
     * The public constructor accepts any chart and root without the lookup bind performs.
     */
    public FragmentPumpWaterConsumptionBinding(@NonNull ConstraintLayout rootView, @NonNull LineChart lcWaterConsumption) {
        this.rootView = rootView;
        this.lcWaterConsumption = lcWaterConsumption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPumpWaterConsumptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives the root its layout parameters, and attaching is left to the addView
        // below.
        View root = inflater.inflate(R.layout.fragment_pump_water_consumption, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPumpWaterConsumptionBinding bind(@NonNull View rootView) {
        // With a single lookup, the throw sits inline instead of behind a labeled block, and id
        // can only name lc_water_consumption.
        int id = R.id.lc_water_consumption;
        LineChart lcWaterConsumption = ViewBindings.findChildViewById(rootView, id);
        if (lcWaterConsumption == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws a ClassCastException if the layout's top view is not a ConstraintLayout.
        return new FragmentPumpWaterConsumptionBinding((ConstraintLayout) rootView, lcWaterConsumption);
    }
}
