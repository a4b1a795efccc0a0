/*
 * Bundles references to the views of one schedule-slot row rooted in a ConstraintLayout, covering
 * time texts, a toggle, edit and delete areas, and layout helpers. Code that fills or reacts to
 * the row reads these public final fields directly. The constructor stores each reference without
 * lookup or validation, so the views passed in must belong to one inflated tree for updates to
 * land on the visible row.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class PlugScheduleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed only as View, so any click or visibility handling must go through View methods unless
     * the caller casts.
     */
    @NonNull
    public final View btnSwitch;

    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so hiding this
     * field hides that whole set at once.
     */
    @NonNull
    public final Group cgSleepMode;

    @NonNull
    public final ConstraintLayout clDelete;

    @NonNull
    public final ConstraintLayout clEdit;

    @NonNull
    public final ConstraintLayout clEditDeleteBtn;

    @NonNull
    public final CardView cvScheduledSlot;

    /**
     * A Guideline draws nothing; views constrained to it move when its position is changed through
     * its layout parameters.
     */
    @NonNull
    public final Guideline guideline3;

    @NonNull
    public final ImageView ivClock;

    @NonNull
    public final AppCompatImageView ivProduct;

    @NonNull
    public final SwitchCompat switchState;

    @NonNull
    public final AppCompatTextView tvDays;

    @NonNull
    public final AppCompatTextView tvEndTime;

    @NonNull
    public final AppCompatTextView tvNextDay;

    @NonNull
    public final AppCompatTextView tvSlot;

    @NonNull
    public final AppCompatTextView tvStartTime;

    @NonNull
    public final AppCompatTextView tvTimeZone;

    /**
     * Held as a plain View, so only generic View operations such as background or visibility are
     * available here.
     */
    @NonNull
    public final View verticalBar;

    public PlugScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull View btnSwitch, @NonNull Group cgSleepMode, @NonNull ConstraintLayout clDelete, @NonNull ConstraintLayout clEdit, @NonNull ConstraintLayout clEditDeleteBtn, @NonNull CardView cvScheduledSlot, @NonNull Guideline guideline3, @NonNull ImageView ivClock, @NonNull AppCompatImageView ivProduct, @NonNull SwitchCompat switchState, @NonNull AppCompatTextView tvDays, @NonNull AppCompatTextView tvEndTime, @NonNull AppCompatTextView tvNextDay, @NonNull AppCompatTextView tvSlot, @NonNull AppCompatTextView tvStartTime, @NonNull AppCompatTextView tvTimeZone, @NonNull View verticalBar) {
        this.rootView = rootView;
        this.btnSwitch = btnSwitch;
        this.cgSleepMode = cgSleepMode;
        this.clDelete = clDelete;
        this.clEdit = clEdit;
        this.clEditDeleteBtn = clEditDeleteBtn;
        this.cvScheduledSlot = cvScheduledSlot;
        this.guideline3 = guideline3;
        this.ivClock = ivClock;
        this.ivProduct = ivProduct;
        this.switchState = switchState;
        this.tvDays = tvDays;
        this.tvEndTime = tvEndTime;
        this.tvNextDay = tvNextDay;
        this.tvSlot = tvSlot;
        this.tvStartTime = tvStartTime;
        this.tvTimeZone = tvTimeZone;
        this.verticalBar = verticalBar;
    }

    /**
     * Returns the ConstraintLayout root, matching the ViewBinding contract with a narrower type.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
