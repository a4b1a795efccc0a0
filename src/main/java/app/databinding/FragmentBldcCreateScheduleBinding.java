/*
 * Bundles the views of a schedule-creation form: start and end time fields with their input
 * layouts, an all-day switch, two RecyclerViews, three ConstraintLayout and CardView pairs,
 * several text views and the create button. The class only stores what its constructor receives
 * and exposes it as final fields; it performs no lookups or inflation. Unlike most bindings in
 * this package, rootView is public, so callers can read the root directly or through getRoot, and
 * both give the same object.
 */
package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/** The BLDC create-schedule screen (fragment_bldc_create_schedule); BldcCreateScheduleFragment looks its views up and builds it. */
public final class FragmentBldcCreateScheduleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnCreate;

    @NonNull
    public final ConstraintLayout clBoost;

    @NonNull
    public final ConstraintLayout clBreeze;

    @NonNull
    public final ConstraintLayout clEco;

    @NonNull
    public final CardView cvBoost;

    @NonNull
    public final CardView cvBreeze;

    @NonNull
    public final CardView cvEco;

    @NonNull
    public final TextInputEditText etEndTime;

    @NonNull
    public final TextInputEditText etStartTime;

    @NonNull
    public final ImageView ivEco;

    @NonNull
    public final RecyclerView rvFanSpeed;

    @NonNull
    public final RecyclerView rvScheduleFor;

    @NonNull
    public final SwitchCompat swAllDay;

    @NonNull
    public final TextInputLayout tilEndTime;

    @NonNull
    public final TextInputLayout tilStartTime;

    @NonNull
    public final AppCompatTextView tvBreeze;

    @NonNull
    public final AppCompatTextView tvEco;

    @NonNull
    public final AppCompatTextView tvFanSpeedLabel;

    @NonNull
    public final TextView tvNextDay;

    @NonNull
    public final MaterialTextView tvSelectTimeLabel;

    /**
     * Parameters run in field order, 21 views starting with the root. Same-typed parameters can be
     * swapped by a positional caller with no compile error, such as the four ConstraintLayouts
     * including the root, the three CardViews, and the time fields and their input layouts. Order
     * matters: end time comes before start time in both pairs.
     */
    public FragmentBldcCreateScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCreate, @NonNull ConstraintLayout clBoost, @NonNull ConstraintLayout clBreeze, @NonNull ConstraintLayout clEco, @NonNull CardView cvBoost, @NonNull CardView cvBreeze, @NonNull CardView cvEco, @NonNull TextInputEditText etEndTime, @NonNull TextInputEditText etStartTime, @NonNull ImageView ivEco, @NonNull RecyclerView rvFanSpeed, @NonNull RecyclerView rvScheduleFor, @NonNull SwitchCompat swAllDay, @NonNull TextInputLayout tilEndTime, @NonNull TextInputLayout tilStartTime, @NonNull AppCompatTextView tvBreeze, @NonNull AppCompatTextView tvEco, @NonNull AppCompatTextView tvFanSpeedLabel, @NonNull TextView tvNextDay, @NonNull MaterialTextView tvSelectTimeLabel) {
        this.rootView = rootView;
        this.btnCreate = btnCreate;
        this.clBoost = clBoost;
        this.clBreeze = clBreeze;
        this.clEco = clEco;
        this.cvBoost = cvBoost;
        this.cvBreeze = cvBreeze;
        this.cvEco = cvEco;
        this.etEndTime = etEndTime;
        this.etStartTime = etStartTime;
        this.ivEco = ivEco;
        this.rvFanSpeed = rvFanSpeed;
        this.rvScheduleFor = rvScheduleFor;
        this.swAllDay = swAllDay;
        this.tilEndTime = tilEndTime;
        this.tilStartTime = tilStartTime;
        this.tvBreeze = tvBreeze;
        this.tvEco = tvEco;
        this.tvFanSpeedLabel = tvFanSpeedLabel;
        this.tvNextDay = tvNextDay;
        this.tvSelectTimeLabel = tvSelectTimeLabel;
    }

    /**
     * Returns the same object as the public rootView field.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
