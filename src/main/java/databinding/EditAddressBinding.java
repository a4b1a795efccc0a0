/*
 * Gives typed access to the views of the edit_address layout: a save button, a default checkbox,
 * six text input fields, six TextInputLayouts and an image view. Callers normally go through
 * inflate, which builds the view tree from the layout resource and hands it to bind. bind finds
 * every required child by id and calls the constructor only after all of them are found, so a
 * binding returned from bind never holds a null field. If any child is absent, bind throws a
 * NullPointerException naming the first missing id instead of returning.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smartv2.R;

/**
 * Immutable after construction: each field is final and assigned exactly once in the constructor.
 */
public final class EditAddressBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which is typed as ConstraintLayout because
     * bind casts the root to that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final CheckBox cbDefault;

    /**
     * Each edit text field has a TextInputLayout field of the matching name below. bind requires
     * both views to exist, so removing either one from the layout makes bind throw.
     */
    @NonNull
    public final TextInputEditText etAddress;

    @NonNull
    public final TextInputEditText etCity;

    @NonNull
    public final TextInputEditText etDistrict;

    @NonNull
    public final TextInputEditText etLandmark;

    @NonNull
    public final TextInputEditText etPincode;

    @NonNull
    public final TextInputEditText etState;

    /**
     * The view with id iv_current_location must be an AppCompatImageView or a subclass. If it is
     * another view class, the assignment in bind fails with ClassCastException rather than the
     * missing-view exception.
     */
    @NonNull
    public final AppCompatImageView ivCurrentLocation;

    @NonNull
    public final TextInputLayout tilAddress;

    @NonNull
    public final TextInputLayout tilCity;

    @NonNull
    public final TextInputLayout tilDistrict;

    @NonNull
    public final TextInputLayout tilLandmark;

    @NonNull
    public final TextInputLayout tilPincode;

    @NonNull
    public final TextInputLayout tilState;

    /**
     * Stores all sixteen arguments with no checks. Only bind guarantees they are non-null, so
     * direct callers must supply every view themselves.
     */
    public EditAddressBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave, @NonNull CheckBox cbDefault, @NonNull TextInputEditText etAddress, @NonNull TextInputEditText etCity, @NonNull TextInputEditText etDistrict, @NonNull TextInputEditText etLandmark, @NonNull TextInputEditText etPincode, @NonNull TextInputEditText etState, @NonNull AppCompatImageView ivCurrentLocation, @NonNull TextInputLayout tilAddress, @NonNull TextInputLayout tilCity, @NonNull TextInputLayout tilDistrict, @NonNull TextInputLayout tilLandmark, @NonNull TextInputLayout tilPincode, @NonNull TextInputLayout tilState) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.cbDefault = cbDefault;
        this.etAddress = etAddress;
        this.etCity = etCity;
        this.etDistrict = etDistrict;
        this.etLandmark = etLandmark;
        this.etPincode = etPincode;
        this.etState = etState;
        this.ivCurrentLocation = ivCurrentLocation;
        this.tilAddress = tilAddress;
        this.tilCity = tilCity;
        this.tilDistrict = tilDistrict;
        this.tilLandmark = tilLandmark;
        this.tilPincode = tilPincode;
        this.tilState = tilState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout attributes of the XML root are not turned into layout
     * params and the view is left unattached.
     */
    @NonNull
    public static EditAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only to create layout params for the root. Passing false means the view
     * is not added to it.
     */
    @NonNull
    public static EditAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * Always passes false to LayoutInflater.inflate and attaches by hand with addView, so root is
     * the inflated layout itself and not the parent. When attachToParent is true, parent must not
     * be null, because addView is then called on it.
     */
    @NonNull
    public static EditAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order and writes its id into id before each lookup, so the id
     * of a failed lookup survives the break. Example: if btn_save is found but cb_default is not,
     * id holds R.id.cb_default when the block exits, and the exception names that resource.
     */
    @NonNull
    public static EditAddressBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: break missingId skips the constructor call and falls through to the
        // throw. Reaching the return means every lookup succeeded.
        missingId: {
            id = R.id.btn_save;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }
            id = R.id.cb_default;
            CheckBox cbDefault = ViewBindings.findChildViewById(rootView, id);
            if (cbDefault == null) {
                break missingId;
            }
            id = R.id.et_address;
            TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
            if (etAddress == null) {
                break missingId;
            }
            id = R.id.et_city;
            TextInputEditText etCity = ViewBindings.findChildViewById(rootView, id);
            if (etCity == null) {
                break missingId;
            }
            id = R.id.et_district;
            TextInputEditText etDistrict = ViewBindings.findChildViewById(rootView, id);
            if (etDistrict == null) {
                break missingId;
            }
            id = R.id.et_landmark;
            TextInputEditText etLandmark = ViewBindings.findChildViewById(rootView, id);
            if (etLandmark == null) {
                break missingId;
            }
            id = R.id.et_pincode;
            TextInputEditText etPincode = ViewBindings.findChildViewById(rootView, id);
            if (etPincode == null) {
                break missingId;
            }
            id = R.id.et_state;
            TextInputEditText etState = ViewBindings.findChildViewById(rootView, id);
            if (etState == null) {
                break missingId;
            }
            id = R.id.iv_current_location;
            AppCompatImageView ivCurrentLocation = ViewBindings.findChildViewById(rootView, id);
            if (ivCurrentLocation == null) {
                break missingId;
            }
            id = R.id.til_address;
            TextInputLayout tilAddress = ViewBindings.findChildViewById(rootView, id);
            if (tilAddress == null) {
                break missingId;
            }
            id = R.id.til_city;
            TextInputLayout tilCity = ViewBindings.findChildViewById(rootView, id);
            if (tilCity == null) {
                break missingId;
            }
            id = R.id.til_district;
            TextInputLayout tilDistrict = ViewBindings.findChildViewById(rootView, id);
            if (tilDistrict == null) {
                break missingId;
            }
            id = R.id.til_landmark;
            TextInputLayout tilLandmark = ViewBindings.findChildViewById(rootView, id);
            if (tilLandmark == null) {
                break missingId;
            }
            id = R.id.til_pincode;
            TextInputLayout tilPincode = ViewBindings.findChildViewById(rootView, id);
            if (tilPincode == null) {
                break missingId;
            }
            id = R.id.til_state;
            TextInputLayout tilState = ViewBindings.findChildViewById(rootView, id);
            if (tilState == null) {
                break missingId;
            }
            // The cast assumes the root itself is a ConstraintLayout. Any other root type fails
            // here with ClassCastException, even when all children were found.
            return new EditAddressBinding((ConstraintLayout) rootView, btnSave, cbDefault, etAddress, etCity, etDistrict, etLandmark, etPincode, etState, ivCurrentLocation, tilAddress, tilCity, tilDistrict, tilLandmark, tilPincode, tilState);
        }
        // Turns the numeric id into its full resource name so the exception message can be read
        // without looking up the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
