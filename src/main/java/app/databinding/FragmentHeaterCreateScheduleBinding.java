/*
 * Holds the views of a schedule form that sets a temperature, under a ConstraintLayout root: time
 * fields, an all-day switch, a day list, a knob view, temperature text views, a scroll container
 * and a create button. Views come in ready-made through the constructor and are exposed as public
 * final fields, the root included.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.lorriro.smart.view.custom.VgKnobView;

/**
 * View binding of its layout, built from views the caller has already looked up.
 */
public final class FragmentHeaterCreateScheduleBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnCreate;
    public final TextInputEditText etEndTime;
    public final TextInputEditText etStartTime;
    public final NestedScrollView nvScheduler;
    public final RecyclerView rvScheduleFor;
    public final SwitchCompat swAllDay;
    public final VgKnobView temperatureView;
    public final AppCompatTextView tvCurrentTemp;
    public final TextView tvNextDay;
    public final MaterialTextView tvSelectTimeLabel;
    public final AppCompatTextView tvSetTemp;

    /**
     * Takes twelve views in field order, root first. As in the other schedule bindings, etEndTime
     * precedes etStartTime, and swapping same-typed arguments still compiles.
     */
    public FragmentHeaterCreateScheduleBinding(ConstraintLayout rootView, Button btnCreate, TextInputEditText etEndTime, TextInputEditText etStartTime, NestedScrollView nvScheduler, RecyclerView rvScheduleFor, SwitchCompat swAllDay, VgKnobView temperatureView, AppCompatTextView tvCurrentTemp, TextView tvNextDay, MaterialTextView tvSelectTimeLabel, AppCompatTextView tvSetTemp) {
        this.rootView = rootView;
        this.btnCreate = btnCreate;
        this.etEndTime = etEndTime;
        this.etStartTime = etStartTime;
        this.nvScheduler = nvScheduler;
        this.rvScheduleFor = rvScheduleFor;
        this.swAllDay = swAllDay;
        this.temperatureView = temperatureView;
        this.tvCurrentTemp = tvCurrentTemp;
        this.tvNextDay = tvNextDay;
        this.tvSelectTimeLabel = tvSelectTimeLabel;
        this.tvSetTemp = tvSetTemp;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
