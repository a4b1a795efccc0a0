/*
 * Binds item_imagina_available_fan by keeping its ConstraintLayout root and seven children, among
 * them a CardView, two FrameLayouts, a menu image and two text views. Every inflate overload
 * reaches the three-argument form, which inflates without attaching, adds the root to the parent
 * when asked and passes it to bind. bind looks each child up in a fixed order and either returns a
 * binding with every field set or throws a NullPointerException naming the first id that could not
 * be found.
 */
package com.lorriro.smartv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class ItemImaginaAvailableFanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * clButtons is a ConstraintLayout of its own, separate from the root, and is found by its own
     * id.
     */
    @NonNull
    public final ConstraintLayout clButtons;

    /**
     * Typed as a CardView, so card methods can be called without a cast.
     */
    @NonNull
    public final CardView cvFanAvailable;

    /**
     * flAttention and flPair are FrameLayouts, each found by its own id, so both must exist for
     * bind to succeed.
     */
    @NonNull
    public final FrameLayout flAttention;

    @NonNull
    public final FrameLayout flPair;

    @NonNull
    public final AppCompatImageView ivImaginaFanMenu;

    @NonNull
    public final AppCompatTextView tvImaginaFanName;

    @NonNull
    public final AppCompatTextView tvImaginaFanStatus;

    /**
     * The public constructor takes the views as given, with none of the null checks bind performs.
     */
    public ItemImaginaAvailableFanBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clButtons, @NonNull CardView cvFanAvailable, @NonNull FrameLayout flAttention, @NonNull FrameLayout flPair, @NonNull AppCompatImageView ivImaginaFanMenu, @NonNull AppCompatTextView tvImaginaFanName, @NonNull AppCompatTextView tvImaginaFanStatus) {
        this.rootView = rootView;
        this.clButtons = clButtons;
        this.cvFanAvailable = cvFanAvailable;
        this.flAttention = flAttention;
        this.flPair = flPair;
        this.ivImaginaFanMenu = ivImaginaFanMenu;
        this.tvImaginaFanName = tvImaginaFanName;
        this.tvImaginaFanStatus = tvImaginaFanStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImaginaAvailableFanBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is detached and gets no layout parameters
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImaginaAvailableFanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Keeps the parent only as the source of layout parameters and never attaches.
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ItemImaginaAvailableFanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the root. The addView below joins it to the parent only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_imagina_available_fan, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException before bind
            // runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImaginaAvailableFanBinding bind(@NonNull View rootView) {
        int id;
        // The order of the lookups below decides the reported id. If fl_pair and
        // tv_imagina_fan_status are both missing, the break happens at fl_pair, so the message
        // names fl_pair.
        missingId: {
            id = R.id.cl_buttons;
            ConstraintLayout clButtons = ViewBindings.findChildViewById(rootView, id);
            if (clButtons == null) {
                break missingId;
            }
            id = R.id.cv_fan_available;
            CardView cvFanAvailable = ViewBindings.findChildViewById(rootView, id);
            if (cvFanAvailable == null) {
                break missingId;
            }
            id = R.id.fl_attention;
            FrameLayout flAttention = ViewBindings.findChildViewById(rootView, id);
            if (flAttention == null) {
                break missingId;
            }
            id = R.id.fl_pair;
            FrameLayout flPair = ViewBindings.findChildViewById(rootView, id);
            if (flPair == null) {
                break missingId;
            }
            id = R.id.iv_imagina_fan_menu;
            AppCompatImageView ivImaginaFanMenu = ViewBindings.findChildViewById(rootView, id);
            if (ivImaginaFanMenu == null) {
                break missingId;
            }
            id = R.id.tv_imagina_fan_name;
            AppCompatTextView tvImaginaFanName = ViewBindings.findChildViewById(rootView, id);
            if (tvImaginaFanName == null) {
                break missingId;
            }
            id = R.id.tv_imagina_fan_status;
            AppCompatTextView tvImaginaFanStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvImaginaFanStatus == null) {
                break missingId;
            }
            // The cast throws a ClassCastException if the layout's top view is not a
            // ConstraintLayout, even after all seven children were found.
            return new ItemImaginaAvailableFanBinding((ConstraintLayout) rootView, clButtons, cvFanAvailable, flAttention, flPair, ivImaginaFanMenu, tvImaginaFanName, tvImaginaFanStatus);
        }
        // getResourceName returns the package:type/entry form, so a missing status text yields a
        // message ending in id/tv_imagina_fan_status.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
