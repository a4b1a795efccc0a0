/*
 * Holds typed references to a root layout and twelve child views, among them a schedule card, days
 * and time-range texts, a temperature text, an on/off SwitchCompat and edit controls. It is
 * created only through its public constructor from views the caller supplies. getRoot returns the
 * root as a ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class BldcDisplayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, unlike swOnOff, which is a SwitchCompat. Callers cannot use switch
     * methods on it without a cast.
     */
    @NonNull
    public final View btnSwitch;

    @NonNull
    public final ConstraintLayout clEdit;

    @NonNull
    public final ConstraintLayout clEditDeleteBtn;

    @NonNull
    public final CardView cvEdit;

    @NonNull
    public final CardView cvScheduledSlot;

    /**
     * A ConstraintLayout helper that is invisible at run time. Holding it lets code read or move
     * the position it marks.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView ivClock;

    @NonNull
    public final ImageView ivEditBtn;

    @NonNull
    public final SwitchCompat swOnOff;

    @NonNull
    public final TextView tvDays;

    @NonNull
    public final TextView tvScheduledTimeRange;

    @NonNull
    public final TextView tvTemperature;

    /**
     * Argument order alone decides which view lands in which field. cvEdit and cvScheduledSlot,
     * clEdit and clEditDeleteBtn, and the three TextViews share types, so swapping any pair still
     * compiles.
     */
    public BldcDisplayBinding(@NonNull ConstraintLayout rootView, @NonNull View btnSwitch, @NonNull ConstraintLayout clEdit, @NonNull ConstraintLayout clEditDeleteBtn, @NonNull CardView cvEdit, @NonNull CardView cvScheduledSlot, @NonNull Guideline guideline, @NonNull ImageView ivClock, @NonNull ImageView ivEditBtn, @NonNull SwitchCompat swOnOff, @NonNull TextView tvDays, @NonNull TextView tvScheduledTimeRange, @NonNull TextView tvTemperature) {
        this.rootView = rootView;
        this.btnSwitch = btnSwitch;
        this.clEdit = clEdit;
        this.clEditDeleteBtn = clEditDeleteBtn;
        this.cvEdit = cvEdit;
        this.cvScheduledSlot = cvScheduledSlot;
        this.guideline = guideline;
        this.ivClock = ivClock;
        this.ivEditBtn = ivEditBtn;
        this.swOnOff = swOnOff;
        this.tvDays = tvDays;
        this.tvScheduledTimeRange = tvScheduledTimeRange;
        this.tvTemperature = tvTemperature;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
