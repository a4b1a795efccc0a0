/*
 * Turns the fragment_bldc_scheduler layout into an object holding its add button, info icon,
 * schedule list, top border and empty-state text view. Callers start from an inflate overload,
 * which builds the view tree and passes its root to bind, or they call bind directly on a tree
 * they already own. bind fills every field or throws, so a binding it returns never holds a null
 * view. The ConstraintLayout root stays private and is handed out only through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class FragmentBldcSchedulerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnAdd;

    @NonNull
    public final AppCompatImageView ivInfo;

    @NonNull
    public final RecyclerView rvCreatedSchedule;

    @NonNull
    public final View topBorder;

    @NonNull
    public final AppCompatTextView tvNoSchedule;

    public FragmentBldcSchedulerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd, @NonNull AppCompatImageView ivInfo, @NonNull RecyclerView rvCreatedSchedule, @NonNull View topBorder, @NonNull AppCompatTextView tvNoSchedule) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.ivInfo = ivInfo;
        this.rvCreatedSchedule = rvCreatedSchedule;
        this.topBorder = topBorder;
        this.tvNoSchedule = tvNoSchedule;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBldcSchedulerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout root's layout_ attributes are dropped, since
        // LayoutInflater needs a parent to build layout parameters from them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBldcSchedulerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static FragmentBldcSchedulerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for its layout parameters, and the addView below attaches when
        // asked. That way the returned root is always the layout's own view, and bind can cast it.
        View root = inflater.inflate(R.layout.fragment_bldc_scheduler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBldcSchedulerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so at the break id holds the first absent view.
        // Example: with rv_created_schedule missing, btn_add and iv_info are found, the block
        // exits at rv_created_schedule, and top_border and tv_no_schedule are never searched.
        missingId: {
            id = R.id.btn_add;
            Button btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }
            id = R.id.iv_info;
            AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivInfo == null) {
                break missingId;
            }
            id = R.id.rv_created_schedule;
            RecyclerView rvCreatedSchedule = ViewBindings.findChildViewById(rootView, id);
            if (rvCreatedSchedule == null) {
                break missingId;
            }
            id = R.id.top_border;
            View topBorder = ViewBindings.findChildViewById(rootView, id);
            if (topBorder == null) {
                break missingId;
            }
            id = R.id.tv_no_schedule;
            AppCompatTextView tvNoSchedule = ViewBindings.findChildViewById(rootView, id);
            if (tvNoSchedule == null) {
                break missingId;
            }
            // The cast needs the layout's root element to be a ConstraintLayout; any other root
            // type throws ClassCastException here.
            return new FragmentBldcSchedulerBinding((ConstraintLayout) rootView, btnAdd, ivInfo, rvCreatedSchedule, topBorder, tvNoSchedule);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
