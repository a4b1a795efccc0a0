package app.databinding;

import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The plug loop-timer screen (fragment_plug_loop_timer): firstView the save button (btn_positive), secondView the
 * timer list (recycler_view), titleView the loop mode label (tv_looper_type); its fragment looks the views up.
 */
public final class FragmentPlugLoopTimerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button firstView;

    @NonNull
    public final RecyclerView secondView;

    @NonNull
    public final AppCompatTextView titleView;

    public FragmentPlugLoopTimerBinding(@NonNull ConstraintLayout rootView, @NonNull Button firstView, @NonNull RecyclerView secondView, @NonNull AppCompatTextView titleView) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
