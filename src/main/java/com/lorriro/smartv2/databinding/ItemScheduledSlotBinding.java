/*
 * Binds the item_scheduled_slot layout by looking up sixteen required child views by id and
 * keeping them in public final fields next to the root. inflate always inflates without attaching,
 * adds the root to parent itself when asked, then delegates to bind. bind checks the ids one by
 * one in a fixed order. It either throws on the first missing one or constructs the binding around
 * the root cast to ConstraintLayout.
 */
package com.lorriro.smartv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class ItemScheduledSlotBinding implements ViewBinding {
    /**
     * Root of the inflated layout, private and reachable only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnSwitch;

    /**
     * Typed as plain View, so bind accepts any view type under cg_sleep_mode and only View methods
     * are available on it without a cast.
     */
    @NonNull
    public final View cgSleepMode;

    @NonNull
    public final ConstraintLayout clDelete;

    @NonNull
    public final ConstraintLayout clEdit;

    @NonNull
    public final AppCompatImageView ivTemp;

    @NonNull
    public final SwitchCompat switchState;

    @NonNull
    public final AppCompatTextView tvAcMode;

    @NonNull
    public final AppCompatTextView tvCelsius;

    @NonNull
    public final AppCompatTextView tvDays;

    @NonNull
    public final AppCompatTextView tvEndTime;

    @NonNull
    public final AppCompatTextView tvFanSpeed;

    @NonNull
    public final AppCompatTextView tvNextDay;

    @NonNull
    public final AppCompatTextView tvSleepMode;

    @NonNull
    public final AppCompatTextView tvStartTime;

    @NonNull
    public final AppCompatTextView tvTemperature;

    @NonNull
    public final AppCompatTextView tvTimeZone;

    /**
     * Stores the references as given. Many of the sixteen child parameters share a type, so
     * swapping two arguments of the same type, such as the AppCompatTextView ones, compiles but
     * binds the wrong views.
     */
    public ItemScheduledSlotBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSwitch, @NonNull View cgSleepMode, @NonNull ConstraintLayout clDelete, @NonNull ConstraintLayout clEdit, @NonNull AppCompatImageView ivTemp, @NonNull SwitchCompat switchState, @NonNull AppCompatTextView tvAcMode, @NonNull AppCompatTextView tvCelsius, @NonNull AppCompatTextView tvDays, @NonNull AppCompatTextView tvEndTime, @NonNull AppCompatTextView tvFanSpeed, @NonNull AppCompatTextView tvNextDay, @NonNull AppCompatTextView tvSleepMode, @NonNull AppCompatTextView tvStartTime, @NonNull AppCompatTextView tvTemperature, @NonNull AppCompatTextView tvTimeZone) {
        this.rootView = rootView;
        this.btnSwitch = btnSwitch;
        this.cgSleepMode = cgSleepMode;
        this.clDelete = clDelete;
        this.clEdit = clEdit;
        this.ivTemp = ivTemp;
        this.switchState = switchState;
        this.tvAcMode = tvAcMode;
        this.tvCelsius = tvCelsius;
        this.tvDays = tvDays;
        this.tvEndTime = tvEndTime;
        this.tvFanSpeed = tvFanSpeed;
        this.tvNextDay = tvNextDay;
        this.tvSleepMode = tvSleepMode;
        this.tvStartTime = tvStartTime;
        this.tvTemperature = tvTemperature;
        this.tvTimeZone = tvTimeZone;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemScheduledSlotBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemScheduledSlotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // parent is used only for layout parameters; the root comes back unattached.
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ItemScheduledSlotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout root, so the root, not parent, goes to
        // bind; attaching happens on the next lines.
        View root = inflater.inflate(R.layout.item_scheduled_slot, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemScheduledSlotBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and each writes its id first, so a break leaves id at the
        // first missing view. For example, if btn_switch and cg_sleep_mode are found but cl_delete
        // is absent, id is R.id.cl_delete and the lookups from cl_edit onward are skipped.
        missingId: {
            id = R.id.btn_switch;
            // ViewBindings.findChildViewById returns null when no view with that id is found under
            // rootView, and that null is the only thing that triggers a break.
            Button btnSwitch = ViewBindings.findChildViewById(rootView, id);
            if (btnSwitch == null) {
                break missingId;
            }
            id = R.id.cg_sleep_mode;
            View cgSleepMode = ViewBindings.findChildViewById(rootView, id);
            if (cgSleepMode == null) {
                break missingId;
            }
            id = R.id.cl_delete;
            ConstraintLayout clDelete = ViewBindings.findChildViewById(rootView, id);
            if (clDelete == null) {
                break missingId;
            }
            id = R.id.cl_edit;
            ConstraintLayout clEdit = ViewBindings.findChildViewById(rootView, id);
            if (clEdit == null) {
                break missingId;
            }
            id = R.id.iv_temp;
            AppCompatImageView ivTemp = ViewBindings.findChildViewById(rootView, id);
            if (ivTemp == null) {
                break missingId;
            }
            id = R.id.switch_state;
            SwitchCompat switchState = ViewBindings.findChildViewById(rootView, id);
            if (switchState == null) {
                break missingId;
            }
            id = R.id.tv_ac_mode;
            AppCompatTextView tvAcMode = ViewBindings.findChildViewById(rootView, id);
            if (tvAcMode == null) {
                break missingId;
            }
            id = R.id.tv_celsius;
            AppCompatTextView tvCelsius = ViewBindings.findChildViewById(rootView, id);
            if (tvCelsius == null) {
                break missingId;
            }
            id = R.id.tv_days;
            AppCompatTextView tvDays = ViewBindings.findChildViewById(rootView, id);
            if (tvDays == null) {
                break missingId;
            }
            id = R.id.tv_end_time;
            AppCompatTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
            if (tvEndTime == null) {
                break missingId;
            }
            id = R.id.tv_fan_speed;
            AppCompatTextView tvFanSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvFanSpeed == null) {
                break missingId;
            }
            id = R.id.tv_next_day;
            AppCompatTextView tvNextDay = ViewBindings.findChildViewById(rootView, id);
            if (tvNextDay == null) {
                break missingId;
            }
            id = R.id.tv_sleep_mode;
            AppCompatTextView tvSleepMode = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepMode == null) {
                break missingId;
            }
            id = R.id.tv_start_time;
            AppCompatTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }
            id = R.id.tv_temperature;
            AppCompatTextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperature == null) {
                break missingId;
            }
            id = R.id.tv_time_zone;
            AppCompatTextView tvTimeZone = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeZone == null) {
                break missingId;
            }
            // The cast fails with ClassCastException if rootView is not a ConstraintLayout, even
            // after every child lookup has succeeded.
            return new ItemScheduledSlotBinding((ConstraintLayout) rootView, btnSwitch, cgSleepMode, clDelete, clEdit, ivTemp, switchState, tvAcMode, tvCelsius, tvDays, tvEndTime, tvFanSpeed, tvNextDay, tvSleepMode, tvStartTime, tvTemperature, tvTimeZone);
        }
        // Runs only after a break; the exception message ends with the full resource name of the
        // missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
