/*
 * Holds references to the views of a product details screen rooted in a ConstraintLayout: a
 * product picture, model, serial, status and warranty texts, and several tappable sections. Screen
 * code fills the texts and attaches click handling through these fields. The constructor stores
 * the views as given and checks none of them, so the caller must pass views from one inflated
 * tree.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProductDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as View, so click handling works directly while anything button-specific needs a
     * cast.
     */
    @NonNull
    public final View btEdit;

    /**
     * These ConstraintLayout sections are plain containers; making one respond to taps requires
     * setting a click listener on it.
     */
    @NonNull
    public final ConstraintLayout clAssistance;

    @NonNull
    public final ConstraintLayout clProductSettings;

    @NonNull
    public final ConstraintLayout clProductShare;

    @NonNull
    public final ConstraintLayout clUserManual;

    @NonNull
    public final AppCompatImageView ivAlexa;

    @NonNull
    public final AppCompatImageView ivGoogleHome;

    @NonNull
    public final AppCompatImageView ivProductPic;

    /**
     * A plain View with no behaviour of its own here; only View members such as visibility apply
     * to it.
     */
    @NonNull
    public final View line4;

    @NonNull
    public final AppCompatTextView tvModelName;

    @NonNull
    public final AppCompatTextView tvSerial;

    @NonNull
    public final AppCompatTextView tvStatusLabel;

    @NonNull
    public final AppCompatTextView tvWarrantyDate;

    /**
     * Assigns each parameter to the matching field with no null checks; the annotations only
     * inform tooling.
     */
    public ProductDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull View btEdit, @NonNull ConstraintLayout clAssistance, @NonNull ConstraintLayout clProductSettings, @NonNull ConstraintLayout clProductShare, @NonNull ConstraintLayout clUserManual, @NonNull AppCompatImageView ivAlexa, @NonNull AppCompatImageView ivGoogleHome, @NonNull AppCompatImageView ivProductPic, @NonNull View line4, @NonNull AppCompatTextView tvModelName, @NonNull AppCompatTextView tvSerial, @NonNull AppCompatTextView tvStatusLabel, @NonNull AppCompatTextView tvWarrantyDate) {
        this.rootView = rootView;
        this.btEdit = btEdit;
        this.clAssistance = clAssistance;
        this.clProductSettings = clProductSettings;
        this.clProductShare = clProductShare;
        this.clUserManual = clUserManual;
        this.ivAlexa = ivAlexa;
        this.ivGoogleHome = ivGoogleHome;
        this.ivProductPic = ivProductPic;
        this.line4 = line4;
        this.tvModelName = tvModelName;
        this.tvSerial = tvSerial;
        this.tvStatusLabel = tvStatusLabel;
        this.tvWarrantyDate = tvWarrantyDate;
    }

    /**
     * Returns the root as a ConstraintLayout, satisfying ViewBinding with a narrower return type.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
