/*
 * Collects the create-schedule form: start and end time inputs, an all-day switch, a list of
 * targets, a next-day note, a label, a divider and the create button. The constructor stores each
 * of them once under a private ConstraintLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

/** The TalviZo create-schedule screen (fragment_retro_switch_create_shedule); its fragment looks the views up. */
public final class FragmentRetroSwitchCreateSheduleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCreate;

    @NonNull
    public final TextInputEditText etEndTime;

    @NonNull
    public final TextInputEditText etStartTime;

    /**
     * Typed only as View, so code using it gets only the plain View API, such as visibility and
     * layout.
     */
    @NonNull
    public final View horizontalLine;

    @NonNull
    public final RecyclerView rvScheduleFor;

    /**
     * A SwitchCompat whose checked state is read and set through the CompoundButton API.
     */
    @NonNull
    public final SwitchCompat swAllDay;

    @NonNull
    public final TextView tvNextDay;

    @NonNull
    public final MaterialTextView tvSelectTimeLabel;

    /**
     * Parameters follow field order, so the end time comes before the start time. Both are
     * TextInputEditText, so passing them swapped still compiles but gives each field the other's
     * view. The same holds for any mix-up among the View-typed horizontalLine and the
     * TextView-typed tvNextDay.
     */
    public FragmentRetroSwitchCreateSheduleBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCreate, @NonNull TextInputEditText etEndTime, @NonNull TextInputEditText etStartTime, @NonNull View horizontalLine, @NonNull RecyclerView rvScheduleFor, @NonNull SwitchCompat swAllDay, @NonNull TextView tvNextDay, @NonNull MaterialTextView tvSelectTimeLabel) {
        this.rootView = rootView;
        this.btnCreate = btnCreate;
        this.etEndTime = etEndTime;
        this.etStartTime = etStartTime;
        this.horizontalLine = horizontalLine;
        this.rvScheduleFor = rvScheduleFor;
        this.swAllDay = swAllDay;
        this.tvNextDay = tvNextDay;
        this.tvSelectTimeLabel = tvSelectTimeLabel;
    }

    /**
     * Returns the private root.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
