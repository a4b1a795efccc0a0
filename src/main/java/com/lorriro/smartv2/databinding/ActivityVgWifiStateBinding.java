/*
 * Inflates activity_vg_wifi_state and wraps only its root, which must be a ConstraintLayout,
 * because no child views are bound. The two shorter inflate overloads fill in a null parent and
 * false, and every inflate path ends in bind.
 */
package com.lorriro.smartv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class ActivityVgWifiStateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    public ActivityVgWifiStateBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVgWifiStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVgWifiStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ActivityVgWifiStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout parameters are built from it. Attaching
        // is always false here and is left to the addView below.
        View root = inflater.inflate(R.layout.activity_vg_wifi_state, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this line throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVgWifiStateBinding bind(@NonNull View rootView) {
        // The cast throws a ClassCastException if the given view is not a ConstraintLayout.
        return new ActivityVgWifiStateBinding((ConstraintLayout) rootView);
    }
}
