/*
 * Holds the scheduler tab under generic names: a button, a list, two text views and the
 * ConstraintLayout container. The container is public and is also what getRoot returns.
 */
package app.databinding;

import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The TalviZo scheduler tab (fragment_retro_switch_scheduler) under the names its fragment reads: primaryView btn_add,
 * secondaryView rv_created_schedule, labelView tvNoSchedule, actionView tv_scheduled_slot; its fragment looks the views up.
 */
public final class FragmentRetroSwitchSchedulerBinding implements ViewBinding {
    /**
     * Public as well as returned by getRoot, so both paths give the same object.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final Button primaryView;
    @NonNull
    public final RecyclerView secondaryView;
    @NonNull
    public final AppCompatTextView labelView;
    @NonNull
    public final AppCompatTextView actionView;

    /**
     * actionView comes before labelView here, the reverse of the field order. Both are
     * AppCompatTextView, so passing them swapped compiles and silently exchanges the two.
     */
    public FragmentRetroSwitchSchedulerBinding(@NonNull ConstraintLayout container, @NonNull Button primaryView, @NonNull RecyclerView secondaryView, @NonNull AppCompatTextView actionView, @NonNull AppCompatTextView labelView) {
        this.container = container;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.labelView = labelView;
        this.actionView = actionView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return container;
    }
}
