/*
 * Holds references to the views of one schedule-slot row rooted in a ConstraintLayout: start and
 * end times, day and time-zone texts, water-level texts, a toggle and edit and delete areas. List
 * code fills the texts and wires the toggle and areas through these fields. The constructor stores
 * each view without lookup or null checks, so all of them must come from the same inflated row.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ScheduleSlotBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as Button, so click handling and enabled state are available directly.
     */
    @NonNull
    public final Button btnSwitch;

    @NonNull
    public final ConstraintLayout clDelete;

    @NonNull
    public final ConstraintLayout clEdit;

    /**
     * Its state is read and changed through isChecked and setChecked; setting it in code also
     * triggers any attached OnCheckedChangeListener.
     */
    @NonNull
    public final SwitchCompat switchState;

    @NonNull
    public final AppCompatTextView tvDays;

    @NonNull
    public final AppCompatTextView tvEndTime;

    @NonNull
    public final AppCompatTextView tvMaxWaterLevel;

    @NonNull
    public final AppCompatTextView tvMinWaterLevel;

    @NonNull
    public final AppCompatTextView tvNextDay;

    @NonNull
    public final AppCompatTextView tvStartTime;

    @NonNull
    public final AppCompatTextView tvTimeZone;

    public ScheduleSlotBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSwitch, @NonNull ConstraintLayout clDelete, @NonNull ConstraintLayout clEdit, @NonNull SwitchCompat switchState, @NonNull AppCompatTextView tvDays, @NonNull AppCompatTextView tvEndTime, @NonNull AppCompatTextView tvMaxWaterLevel, @NonNull AppCompatTextView tvMinWaterLevel, @NonNull AppCompatTextView tvNextDay, @NonNull AppCompatTextView tvStartTime, @NonNull AppCompatTextView tvTimeZone) {
        this.rootView = rootView;
        this.btnSwitch = btnSwitch;
        this.clDelete = clDelete;
        this.clEdit = clEdit;
        this.switchState = switchState;
        this.tvDays = tvDays;
        this.tvEndTime = tvEndTime;
        this.tvMaxWaterLevel = tvMaxWaterLevel;
        this.tvMinWaterLevel = tvMinWaterLevel;
        this.tvNextDay = tvNextDay;
        this.tvStartTime = tvStartTime;
        this.tvTimeZone = tvTimeZone;
    }

    /**
     * Provides the ConstraintLayout root required by ViewBinding.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
