/*
 * Binds eight views of a schedule-creation layout to public fields: a button, the text inputs
 * etStartTime and etEndTime, a VgKnobView, a RecyclerView, a SwitchCompat and two text views. The
 * constructor is private and there is no inflate method, so the only way to get an instance is to
 * call bind on a root the caller has already inflated. The root is also a public field here, where
 * the other bindings keep it private.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.lorriro.smart.view.custom.VgKnobView;
import com.lorriro.smartv2.R;

/**
 * View binding of its layout; bind() looks each view up and names the first one missing.
 */
public final class VeranoCreateScheduleBinding implements ViewBinding {
    /**
     * getRoot returns this same object, so code may use either the field or the method.
     */
    public final ConstraintLayout rootView;
    public final Button btnCreate;
    public final TextInputEditText etEndTime;
    public final TextInputEditText etStartTime;
    public final VgKnobView kvTemperatureView;
    public final RecyclerView rvScheduleFor;
    public final SwitchCompat swAllDay;
    public final AppCompatTextView tvSetTemperature;
    /** The water's current temperature (temperature_text). */
    public final AppCompatTextView temperatureText;

    /**
     * Private, so instances come only from bind, which has already checked that each argument is
     * non-null.
     */
    private VeranoCreateScheduleBinding(ConstraintLayout rootView, Button btnCreate, TextInputEditText etEndTime, TextInputEditText etStartTime, VgKnobView kvTemperatureView, RecyclerView rvScheduleFor, SwitchCompat swAllDay, AppCompatTextView tvSetTemperature, AppCompatTextView temperatureText) {
        this.rootView = rootView;
        this.btnCreate = btnCreate;
        this.etEndTime = etEndTime;
        this.etStartTime = etStartTime;
        this.kvTemperatureView = kvTemperatureView;
        this.rvScheduleFor = rvScheduleFor;
        this.swAllDay = swAllDay;
        this.tvSetTemperature = tvSetTemperature;
        this.temperatureText = temperatureText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static VeranoCreateScheduleBinding bind(View rootView) {
        // The initial 0 is overwritten before the first possible break, so it never reaches
        // getResourceName. Each later assignment records the id about to be searched.
        int id = 0;
        missing: {
            id = R.id.btn_create;
            Button btnCreate = ViewBindings.findChildViewById(rootView, id);
            if (btnCreate == null) {
                break missing;
            }
            id = R.id.et_end_time;
            TextInputEditText etEndTime = ViewBindings.findChildViewById(rootView, id);
            if (etEndTime == null) {
                break missing;
            }
            id = R.id.et_start_time;
            TextInputEditText etStartTime = ViewBindings.findChildViewById(rootView, id);
            if (etStartTime == null) {
                break missing;
            }
            id = R.id.kv_temperature_view;
            // The lookup result is cast to VgKnobView at this assignment, so a view with this id
            // but another class throws ClassCastException rather than breaking out of the block.
            VgKnobView kvTemperatureView = ViewBindings.findChildViewById(rootView, id);
            if (kvTemperatureView == null) {
                break missing;
            }
            id = R.id.rv_schedule_for;
            RecyclerView rvScheduleFor = ViewBindings.findChildViewById(rootView, id);
            if (rvScheduleFor == null) {
                break missing;
            }
            id = R.id.sw_all_day;
            SwitchCompat swAllDay = ViewBindings.findChildViewById(rootView, id);
            if (swAllDay == null) {
                break missing;
            }
            id = R.id.tv_set_temperature;
            AppCompatTextView tvSetTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvSetTemperature == null) {
                break missing;
            }
            id = R.id.temperature_text;
            AppCompatTextView temperatureText = ViewBindings.findChildViewById(rootView, id);
            if (temperatureText == null) {
                break missing;
            }
            // Reached only when all eight lookups found a view. The root itself must be a
            // ConstraintLayout, or the cast throws.
            return new VeranoCreateScheduleBinding((ConstraintLayout) rootView, btnCreate, etEndTime, etStartTime, kvTemperatureView, rvScheduleFor, swAllDay, tvSetTemperature, temperatureText);
        }
        // getResourceName yields the package:type/entry form, so a missing switch gives a message
        // ending in id/sw_all_day.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
