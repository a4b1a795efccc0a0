/*
 * Binds the thirteen views of the stabilizer_ac_remote layout to public final fields: two buttons,
 * a card, a text-input field, three image views, five text views and gpControl, which is held only
 * as a View. Callers either inflate the layout through the inflate overloads, which all end in the
 * three-argument form, or hand an already inflated root to bind. bind searches for each child by
 * id in a fixed order and stops at the first one it cannot find, so a layout that only partly
 * matches never yields a binding.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.lorriro.smartv2.R;

public final class StabilizerAcRemoteBinding implements ViewBinding {
    /**
     * The root is kept private and reached only through getRoot, while the child views are public
     * fields.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnAddCustomRemote;

    @NonNull
    public final Button btnThisModeWorks;

    @NonNull
    public final CardView cvPower;

    @NonNull
    public final TextInputEditText etManufacturer;

    /**
     * Declared as a plain View, so bind accepts any view class that carries the gp_control id. The
     * typed fields throw if the view has the wrong class.
     */
    @NonNull
    public final View gpControl;

    @NonNull
    public final AppCompatImageView ivLeftArrow;

    @NonNull
    public final AppCompatImageView ivPowerButton;

    @NonNull
    public final AppCompatImageView ivRightArrow;

    @NonNull
    public final AppCompatTextView message;

    @NonNull
    public final AppCompatTextView tvClickHere;

    @NonNull
    public final AppCompatTextView tvOnOff;

    @NonNull
    public final AppCompatTextView tvSelectedRemote;

    @NonNull
    public final AppCompatTextView tvSelectionCount;

    public StabilizerAcRemoteBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAddCustomRemote, @NonNull Button btnThisModeWorks, @NonNull CardView cvPower, @NonNull TextInputEditText etManufacturer, @NonNull View gpControl, @NonNull AppCompatImageView ivLeftArrow, @NonNull AppCompatImageView ivPowerButton, @NonNull AppCompatImageView ivRightArrow, @NonNull AppCompatTextView message, @NonNull AppCompatTextView tvClickHere, @NonNull AppCompatTextView tvOnOff, @NonNull AppCompatTextView tvSelectedRemote, @NonNull AppCompatTextView tvSelectionCount) {
        this.rootView = rootView;
        this.btnAddCustomRemote = btnAddCustomRemote;
        this.btnThisModeWorks = btnThisModeWorks;
        this.cvPower = cvPower;
        this.etManufacturer = etManufacturer;
        this.gpControl = gpControl;
        this.ivLeftArrow = ivLeftArrow;
        this.ivPowerButton = ivPowerButton;
        this.ivRightArrow = ivRightArrow;
        this.message = message;
        this.tvClickHere = tvClickHere;
        this.tvOnOff = tvOnOff;
        this.tvSelectedRemote = tvSelectedRemote;
        this.tvSelectionCount = tvSelectionCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StabilizerAcRemoteBinding inflate(@NonNull LayoutInflater inflater) {
        // Attaches to nothing: the root has no parent until the caller adds getRoot() to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StabilizerAcRemoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static StabilizerAcRemoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then calling addView attaches the root just as the inflater
        // would, while parent still supplies its layout params. Passing true for attachToParent
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.stabilizer_ac_remote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StabilizerAcRemoteBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a break it is the first id not found, and
        // the ids after it are never searched. If both btn_this_mode_works and message were
        // absent, the exception would name btn_this_mode_works.
        int id;
        missingId: {
            id = R.id.btn_add_custom_remote;
            // The generic lookup is cast to Button at this assignment, so a view with this id but
            // another class throws ClassCastException here instead of breaking out of the block.
            Button btnAddCustomRemote = ViewBindings.findChildViewById(rootView, id);
            if (btnAddCustomRemote == null) {
                break missingId;
            }
            id = R.id.btn_this_mode_works;
            Button btnThisModeWorks = ViewBindings.findChildViewById(rootView, id);
            if (btnThisModeWorks == null) {
                break missingId;
            }
            id = R.id.cv_power;
            CardView cvPower = ViewBindings.findChildViewById(rootView, id);
            if (cvPower == null) {
                break missingId;
            }
            id = R.id.et_manufacturer;
            TextInputEditText etManufacturer = ViewBindings.findChildViewById(rootView, id);
            if (etManufacturer == null) {
                break missingId;
            }
            id = R.id.gp_control;
            View gpControl = ViewBindings.findChildViewById(rootView, id);
            if (gpControl == null) {
                break missingId;
            }
            id = R.id.iv_left_arrow;
            AppCompatImageView ivLeftArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivLeftArrow == null) {
                break missingId;
            }
            id = R.id.iv_power_button;
            AppCompatImageView ivPowerButton = ViewBindings.findChildViewById(rootView, id);
            if (ivPowerButton == null) {
                break missingId;
            }
            id = R.id.iv_right_arrow;
            AppCompatImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRightArrow == null) {
                break missingId;
            }
            id = R.id.message;
            AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
            id = R.id.tv_click_here;
            AppCompatTextView tvClickHere = ViewBindings.findChildViewById(rootView, id);
            if (tvClickHere == null) {
                break missingId;
            }
            id = R.id.tv_on_off;
            AppCompatTextView tvOnOff = ViewBindings.findChildViewById(rootView, id);
            if (tvOnOff == null) {
                break missingId;
            }
            id = R.id.tv_selected_remote;
            AppCompatTextView tvSelectedRemote = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedRemote == null) {
                break missingId;
            }
            id = R.id.tv_selection_count;
            AppCompatTextView tvSelectionCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectionCount == null) {
                break missingId;
            }
            // Reached only when all thirteen lookups succeeded. The cast of rootView throws
            // ClassCastException if the layout's root is not a ConstraintLayout.
            return new StabilizerAcRemoteBinding((ConstraintLayout) rootView, btnAddCustomRemote, btnThisModeWorks, cvPower, etManufacturer, gpControl, ivLeftArrow, ivPowerButton, ivRightArrow, message, tvClickHere, tvOnOff, tvSelectedRemote, tvSelectionCount);
        }
        // Resources.getResourceName returns package:type/entry, so the message ends in id/
        // followed by the missing view's entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
