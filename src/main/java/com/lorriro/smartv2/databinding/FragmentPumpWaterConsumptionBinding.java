package com.lorriro.smartv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class FragmentPumpWaterConsumptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View axisLeft;

    @NonNull
    public final View axisRight;

    @NonNull
    public final View description;

    @NonNull
    public final View lcWaterConsumption;

    @NonNull
    public final View legend;

    @NonNull
    public final View xAxis;

    public FragmentPumpWaterConsumptionBinding(@NonNull ConstraintLayout rootView, @NonNull View axisLeft, @NonNull View axisRight, @NonNull View description, @NonNull View lcWaterConsumption, @NonNull View legend, @NonNull View xAxis) {
        this.rootView = rootView;
        this.axisLeft = axisLeft;
        this.axisRight = axisRight;
        this.description = description;
        this.lcWaterConsumption = lcWaterConsumption;
        this.legend = legend;
        this.xAxis = xAxis;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPumpWaterConsumptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPumpWaterConsumptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static FragmentPumpWaterConsumptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pump_water_consumption, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPumpWaterConsumptionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.axis_left;
            View axisLeft = ViewBindings.findChildViewById(rootView, id);
            if (axisLeft == null) {
                break missingId;
            }
            id = R.id.axis_right;
            View axisRight = ViewBindings.findChildViewById(rootView, id);
            if (axisRight == null) {
                break missingId;
            }
            id = R.id.description;
            View description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }
            id = R.id.lc_water_consumption;
            View lcWaterConsumption = ViewBindings.findChildViewById(rootView, id);
            if (lcWaterConsumption == null) {
                break missingId;
            }
            id = R.id.legend;
            View legend = ViewBindings.findChildViewById(rootView, id);
            if (legend == null) {
                break missingId;
            }
            id = R.id.x_axis;
            View xAxis = ViewBindings.findChildViewById(rootView, id);
            if (xAxis == null) {
                break missingId;
            }
            return new FragmentPumpWaterConsumptionBinding((ConstraintLayout) rootView, axisLeft, axisRight, description, lcWaterConsumption, legend, xAxis);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
