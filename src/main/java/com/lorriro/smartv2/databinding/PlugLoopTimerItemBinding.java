/*
 * Binds the plug_loop_timer_item layout to four typed child views plus its ConstraintLayout root.
 * The inflate overloads all end in the three-argument form, which inflates without attaching, adds
 * the root to parent when asked and passes it to bind. bind resolves ivEdit, ivUpDownArrow,
 * tvOnOff and tvTime in that order and throws NullPointerException naming the first id it cannot
 * find.
 */
package com.lorriro.smartv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class PlugLoopTimerItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivEdit;

    @NonNull
    public final AppCompatImageView ivUpDownArrow;

    @NonNull
    public final AppCompatTextView tvOnOff;

    @NonNull
    public final AppCompatTextView tvTime;

    public PlugLoopTimerItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivEdit, @NonNull AppCompatImageView ivUpDownArrow, @NonNull AppCompatTextView tvOnOff, @NonNull AppCompatTextView tvTime) {
        this.rootView = rootView;
        this.ivEdit = ivEdit;
        this.ivUpDownArrow = ivUpDownArrow;
        this.tvOnOff = tvOnOff;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlugLoopTimerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and no attaching: the root is created without container layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlugLoopTimerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static PlugLoopTimerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the item root even when parent is given, and
        // that root is what bind needs.
        View root = inflater.inflate(R.layout.plug_loop_timer_item, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since addView on null throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlugLoopTimerItemBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so after a break it names the missing view. If
        // tv_on_off is missing, the message names it and tv_time is never looked up.
        missingId: {
            id = R.id.iv_edit;
            AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }
            id = R.id.iv_up_down_arrow;
            AppCompatImageView ivUpDownArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivUpDownArrow == null) {
                break missingId;
            }
            id = R.id.tv_on_off;
            AppCompatTextView tvOnOff = ViewBindings.findChildViewById(rootView, id);
            if (tvOnOff == null) {
                break missingId;
            }
            id = R.id.tv_time;
            AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            // rootView must be a ConstraintLayout or this cast throws ClassCastException.
            return new PlugLoopTimerItemBinding((ConstraintLayout) rootView, ivEdit, ivUpDownArrow, tvOnOff, tvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
