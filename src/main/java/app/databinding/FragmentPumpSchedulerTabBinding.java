/*
 * Holds the views of the pump scheduler tab as final fields, each set once by the constructor and
 * never reassigned, together with one int, variant, which is not a view. The root ConstraintLayout
 * stays private and is reached through getRoot, while the add button, info icon, schedule list and
 * both text views are public for direct use.
 */
package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentPumpSchedulerTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnAdd;

    @NonNull
    public final ImageView ivInfo;

    @NonNull
    public final RecyclerView rvCreatedSchedule;

    @NonNull
    public final AppCompatTextView tvNoSchedule;

    @NonNull
    public final AppCompatTextView tvScheduledSlot;

    /**
     * Kept exactly as passed, because the constructor applies no range check, so any int value is
     * held.
     */
    public final int variant;

    public FragmentPumpSchedulerTabBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd, @NonNull ImageView ivInfo, @NonNull RecyclerView rvCreatedSchedule, @NonNull AppCompatTextView tvNoSchedule, @NonNull AppCompatTextView tvScheduledSlot, int variant) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.ivInfo = ivInfo;
        this.rvCreatedSchedule = rvCreatedSchedule;
        this.tvNoSchedule = tvNoSchedule;
        this.tvScheduledSlot = tvScheduledSlot;
        this.variant = variant;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
