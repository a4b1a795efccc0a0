/*
 * Inflates fragment_geo_fence_bottom_sheet through its single inflate method, which never attaches
 * during inflation and passes the root to bind. bind checks the children with nested null checks
 * in a fixed order and throws a NullPointerException naming the first missing id. For the included
 * header it wraps the found view in a DialogHeaderBinding, so incTop exposes that binding rather
 * than a raw view.
 */
package com.lorriro.smartv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.DialogHeaderBinding;
import com.lorriro.smartv2.R;

/**
 * Binding for fragment_geo_fence_bottom_sheet: header, map, radius arrows and save button.
 */
public final class FragmentGeoFenceBottomSheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnSave;

    /**
     * incTop holds a DialogHeaderBinding built from the inc_top view, so the header's own children
     * are reached through that binding.
     */
    @NonNull
    public final DialogHeaderBinding incTop;

    @NonNull
    public final AppCompatImageView ivArrowLeft;

    @NonNull
    public final AppCompatImageView ivArrowRight;

    @NonNull
    public final AppCompatTextView tvRadius;

    /**
     * The public constructor takes the views and the header binding as given, without the checks
     * bind performs.
     */
    public FragmentGeoFenceBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnSave, @NonNull DialogHeaderBinding incTop, @NonNull AppCompatImageView ivArrowLeft, @NonNull AppCompatImageView ivArrowRight, @NonNull AppCompatTextView tvRadius) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.incTop = incTop;
        this.ivArrowLeft = ivArrowLeft;
        this.ivArrowRight = ivArrowRight;
        this.tvRadius = tvRadius;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGeoFenceBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for the root's layout parameters, and attaching is done below.
        View root = inflater.inflate(R.layout.fragment_geo_fence_bottom_sheet, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGeoFenceBottomSheetBinding bind(@NonNull View rootView) {
        // Each nested check that fails falls through to the throw at the end, with id left on the
        // view just tried.
        int id = R.id.btn_save;
        AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
        if (btnSave != null) {
            id = R.id.inc_top;
            View incTop = ViewBindings.findChildViewById(rootView, id);
            if (incTop != null) {
                // The header binding is made before the arrows and the radius text are looked up,
                // so any exception from DialogHeaderBinding.bind surfaces ahead of a missing-arrow
                // message.
                DialogHeaderBinding incTopBinding = DialogHeaderBinding.bind(incTop);
                id = R.id.iv_arrow_left;
                AppCompatImageView ivArrowLeft = ViewBindings.findChildViewById(rootView, id);
                if (ivArrowLeft != null) {
                    id = R.id.iv_arrow_right;
                    AppCompatImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
                    if (ivArrowRight != null) {
                        id = R.id.tv_radius;
                        AppCompatTextView tvRadius = ViewBindings.findChildViewById(rootView, id);
                        if (tvRadius != null) {
                            // The cast throws a ClassCastException if the layout's top view is not
                            // a ConstraintLayout.
                            return new FragmentGeoFenceBottomSheetBinding((ConstraintLayout) rootView, btnSave, incTopBinding, ivArrowLeft, ivArrowRight, tvRadius);
                        }
                    }
                }
            }
        }
        // For example, when iv_arrow_right is missing, id is still R.id.iv_arrow_right here and
        // the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
