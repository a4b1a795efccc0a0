/*
 * Inflates the schedule_slot2 layout or wraps one that was already inflated, finding twelve
 * required children by ID and keeping them with the ConstraintLayout root. Every inflate overload
 * funnels into the three-argument version, which inflates detached, attaches to the parent if
 * asked, and then hands the root to bind. bind looks the children up one by one in a fixed order;
 * it either builds the binding from all of them or stops at the first absent ID and throws a
 * NullPointerException naming it. The fields are therefore never null on an object returned from
 * bind.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class ScheduleSlotBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnSwitch;

    @NonNull
    public final ConstraintLayout clDelete;

    @NonNull
    public final ConstraintLayout clEdit;

    @NonNull
    public final AppCompatImageView ivFan;

    @NonNull
    public final SwitchCompat switchState;

    @NonNull
    public final AppCompatTextView tvDays;

    @NonNull
    public final AppCompatTextView tvEndTime;

    @NonNull
    public final AppCompatTextView tvFanMode;

    @NonNull
    public final AppCompatTextView tvFanModeLabel;

    @NonNull
    public final AppCompatTextView tvNextDay;

    @NonNull
    public final AppCompatTextView tvStartTime;

    @NonNull
    public final AppCompatTextView tvTimeZone;

    public ScheduleSlotBinding2(@NonNull ConstraintLayout rootView, @NonNull Button btnSwitch, @NonNull ConstraintLayout clDelete, @NonNull ConstraintLayout clEdit, @NonNull AppCompatImageView ivFan, @NonNull SwitchCompat switchState, @NonNull AppCompatTextView tvDays, @NonNull AppCompatTextView tvEndTime, @NonNull AppCompatTextView tvFanMode, @NonNull AppCompatTextView tvFanModeLabel, @NonNull AppCompatTextView tvNextDay, @NonNull AppCompatTextView tvStartTime, @NonNull AppCompatTextView tvTimeZone) {
        this.rootView = rootView;
        this.btnSwitch = btnSwitch;
        this.clDelete = clDelete;
        this.clEdit = clEdit;
        this.ivFan = ivFan;
        this.switchState = switchState;
        this.tvDays = tvDays;
        this.tvEndTime = tvEndTime;
        this.tvFanMode = tvFanMode;
        this.tvFanModeLabel = tvFanModeLabel;
        this.tvNextDay = tvNextDay;
        this.tvStartTime = tvStartTime;
        this.tvTimeZone = tvTimeZone;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment; layout parameters from the root element are
     * dropped because there is no parent to interpret them.
     */
    @NonNull
    public static ScheduleSlotBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout parameters for the root but does not receive the view; attaching
     * is left to the caller, as a list adapter needs.
     */
    @NonNull
    public static ScheduleSlotBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * All inflation goes through here, so any change to how this row is created belongs in this
     * method.
     */
    @NonNull
    public static ScheduleSlotBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the returned view is the row root itself rather
        // than the parent, which keeps bind working on the right view.
        View root = inflater.inflate(R.layout.schedule_slot2, parent, false);
        // Passing true with a null parent makes addView run on null and throw
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attachment, so if a child is missing the exception comes with
        // the view already added to the parent.
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds the twelve IDs below and whose own type is
     * ConstraintLayout; such a view can come from inflate or from a recycled row.
     */
    @NonNull
    public static ScheduleSlotBinding2 bind(@NonNull View rootView) {
        // Declared outside the labelled block so its last value survives a break and identifies
        // the failing lookup.
        int id;
        // A break from anywhere inside skips the constructor call and reaches the error path with
        // id set to the ID that was not found.
        missingId: {
            id = R.id.btn_switch;
            // The generic lookup infers Button from the variable; if a view with this ID exists
            // but is not a Button, the assignment throws ClassCastException instead of breaking.
            Button btnSwitch = ViewBindings.findChildViewById(rootView, id);
            if (btnSwitch == null) {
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
            // Lookups run in declaration order, so with both iv_fan and tv_days absent the thrown
            // message names iv_fan only, and tv_days is never searched.
            id = R.id.iv_fan;
            AppCompatImageView ivFan = ViewBindings.findChildViewById(rootView, id);
            if (ivFan == null) {
                break missingId;
            }
            id = R.id.switch_state;
            SwitchCompat switchState = ViewBindings.findChildViewById(rootView, id);
            if (switchState == null) {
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
            id = R.id.tv_fan_mode;
            AppCompatTextView tvFanMode = ViewBindings.findChildViewById(rootView, id);
            if (tvFanMode == null) {
                break missingId;
            }
            id = R.id.tv_fan_mode_label;
            AppCompatTextView tvFanModeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvFanModeLabel == null) {
                break missingId;
            }
            id = R.id.tv_next_day;
            AppCompatTextView tvNextDay = ViewBindings.findChildViewById(rootView, id);
            if (tvNextDay == null) {
                break missingId;
            }
            id = R.id.tv_start_time;
            AppCompatTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }
            id = R.id.tv_time_zone;
            AppCompatTextView tvTimeZone = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeZone == null) {
                break missingId;
            }
            // Reached only after all twelve lookups succeed; the root cast throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            return new ScheduleSlotBinding2((ConstraintLayout) rootView, btnSwitch, clDelete, clEdit, ivFan, switchState, tvDays, tvEndTime, tvFanMode, tvFanModeLabel, tvNextDay, tvStartTime, tvTimeZone);
        }
        // getResourceName turns the numeric ID into a package:type/entry name, so the message
        // reads as the layout ID rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
