/*
 * Groups the scheduler tab's add button, info icon, schedule list, top border and empty-list text,
 * each supplied by the caller through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** The plug scheduler tab (fragment_plug_scheduler_tab); its fragment looks the views up. */
public final class FragmentPlugSchedulerTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnAdd;

    @NonNull
    public final ImageView ivInfo;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed as plain View, so only View members are available through it.
     */
    @NonNull
    public final View topBorder;

    @NonNull
    public final AppCompatTextView tvNoSchedule;

    /**
     * Fields are copied in argument order without checks; topBorder accepts any View, so a
     * mistaken argument in that position still compiles.
     */
    public FragmentPlugSchedulerTabBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd, @NonNull ImageView ivInfo, @NonNull RecyclerView recyclerView, @NonNull View topBorder, @NonNull AppCompatTextView tvNoSchedule) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.ivInfo = ivInfo;
        this.recyclerView = recyclerView;
        this.topBorder = topBorder;
        this.tvNoSchedule = tvNoSchedule;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
