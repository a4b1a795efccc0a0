package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class FragmentHeaterEnergyConsumptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View barChartEnergyConsumption;

    public FragmentHeaterEnergyConsumptionBinding(@NonNull ConstraintLayout rootView, @NonNull View barChartEnergyConsumption) {
        this.rootView = rootView;
        this.barChartEnergyConsumption = barChartEnergyConsumption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHeaterEnergyConsumptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHeaterEnergyConsumptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static FragmentHeaterEnergyConsumptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_heater_energy_consumption, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHeaterEnergyConsumptionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bar_chart_energy_consumption;
            View barChartEnergyConsumption = ViewBindings.findChildViewById(rootView, id);
            if (barChartEnergyConsumption == null) {
                break missingId;
            }
            return new FragmentHeaterEnergyConsumptionBinding((ConstraintLayout) rootView, barChartEnergyConsumption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
