/*
 * Gives typed access to the views of a schedule-creation form rooted in a ConstraintLayout: start
 * and end time inputs, an all-day switch, a list of targets, level texts and a create button.
 * Calling code reads the inputs and switch when the button is pressed and fills the labels. The
 * constructor only stores references, so every view must come from the same inflated layout for
 * reads and writes to match what the user sees.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import com.google.android.material.textview.MaterialTextView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;

public final class PumpCreateScheduleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A real Button, so click listeners and enabled state are available without a cast.
     */
    @NonNull
    public final Button btnCreate;

    /**
     * Text is read through getText, which returns an Editable that may be empty; both time inputs
     * are independent, so any check of start against end must be done by calling code.
     */
    @NonNull
    public final TextInputEditText etEndTime;

    @NonNull
    public final TextInputEditText etStartTime;

    /**
     * Stays empty until calling code attaches an adapter.
     */
    @NonNull
    public final RecyclerView rvScheduleFor;

    /**
     * Reports its state through isChecked or an OnCheckedChangeListener; setting it in code also
     * fires that listener if one is attached.
     */
    @NonNull
    public final SwitchCompat swAllDay;

    @NonNull
    public final AppCompatTextView tvMaxLevel;

    @NonNull
    public final AppCompatTextView tvMinLevel;

    @NonNull
    public final AppCompatTextView tvModelName;

    /**
     * A plain TextView, unlike the AppCompat text views beside it.
     */
    @NonNull
    public final TextView tvNextDay;

    @NonNull
    public final AppCompatTextView tvPumpName;

    @NonNull
    public final MaterialTextView tvSelectTimeLabel;

    /**
     * Copies the arguments into fields in the order given; no argument is checked against null.
     */
    public PumpCreateScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCreate, @NonNull TextInputEditText etEndTime, @NonNull TextInputEditText etStartTime, @NonNull RecyclerView rvScheduleFor, @NonNull SwitchCompat swAllDay, @NonNull AppCompatTextView tvMaxLevel, @NonNull AppCompatTextView tvMinLevel, @NonNull AppCompatTextView tvModelName, @NonNull TextView tvNextDay, @NonNull AppCompatTextView tvPumpName, @NonNull MaterialTextView tvSelectTimeLabel) {
        this.rootView = rootView;
        this.btnCreate = btnCreate;
        this.etEndTime = etEndTime;
        this.etStartTime = etStartTime;
        this.rvScheduleFor = rvScheduleFor;
        this.swAllDay = swAllDay;
        this.tvMaxLevel = tvMaxLevel;
        this.tvMinLevel = tvMinLevel;
        this.tvModelName = tvModelName;
        this.tvNextDay = tvNextDay;
        this.tvPumpName = tvPumpName;
        this.tvSelectTimeLabel = tvSelectTimeLabel;
    }

    /**
     * Exposes the root as a ConstraintLayout for the ViewBinding contract.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
