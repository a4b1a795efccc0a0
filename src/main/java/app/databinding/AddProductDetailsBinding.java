/*
 * Binds the 22 child views of the fragment_add_product_details layout, plus its root, to typed
 * final fields. The two shorter inflate overloads forward to the three-argument one, which
 * inflates the layout and passes the root to bind. bind looks up every view in a fixed order and
 * calls the constructor only when all are found; otherwise it throws, naming the first missing ID.
 * A caller may also run bind on a tree it inflated itself, or call the public constructor
 * directly, which does no lookup or check.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smartv2.R;

public final class AddProductDetailsBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given root to this type, so the layout's top view must
     * be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as a plain View, so any view type under R.id.bt_add satisfies bind. Code needing a
     * more specific API must cast it itself.
     */
    @NonNull
    public final View btAdd;

    @NonNull
    public final ConstraintLayout clNoAttachment;

    @NonNull
    public final ConstraintLayout clUploadedLayout;

    @NonNull
    public final TextInputEditText etCountry;

    @NonNull
    public final TextInputEditText etDealerName;

    @NonNull
    public final TextInputEditText etDealerNumber;

    @NonNull
    public final TextInputEditText etModel;

    @NonNull
    public final TextInputEditText etNickName;

    @NonNull
    public final TextInputEditText etPurchaseDate;

    @NonNull
    public final TextInputEditText etSerial;

    @NonNull
    public final TextInputEditText etTimeZone;

    @NonNull
    public final ConstraintLayout fragmentContainer;

    @NonNull
    public final AppCompatImageView ivDelete;

    @NonNull
    public final AppCompatImageView ivUploadedBill;

    @NonNull
    public final TextInputLayout tlCountry;

    @NonNull
    public final TextInputLayout tlDealerName;

    @NonNull
    public final TextInputLayout tlDealerNumber;

    @NonNull
    public final TextInputLayout tlNickName;

    @NonNull
    public final TextInputLayout tlPurchaseDate;

    @NonNull
    public final TextInputLayout tlTimeZone;

    /**
     * Filled from R.id.et_state despite its name, and typed AppCompatTextView rather than
     * TextInputEditText like the other inputs. If the layout puts a view of an incompatible type
     * under that ID, the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatTextView stateInput;

    /**
     * Filled from R.id.tl_state. It and stateInput are looked up last, so in a layout missing both
     * et_country and tl_state, bind reports et_country.
     */
    @NonNull
    public final TextInputLayout stateLayout;

    public AddProductDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull View btAdd, @NonNull ConstraintLayout clNoAttachment, @NonNull ConstraintLayout clUploadedLayout, @NonNull TextInputEditText etCountry, @NonNull TextInputEditText etDealerName, @NonNull TextInputEditText etDealerNumber, @NonNull TextInputEditText etModel, @NonNull TextInputEditText etNickName, @NonNull TextInputEditText etPurchaseDate, @NonNull TextInputEditText etSerial, @NonNull TextInputEditText etTimeZone, @NonNull ConstraintLayout fragmentContainer, @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivUploadedBill, @NonNull TextInputLayout tlCountry, @NonNull TextInputLayout tlDealerName, @NonNull TextInputLayout tlDealerNumber, @NonNull TextInputLayout tlNickName, @NonNull TextInputLayout tlPurchaseDate, @NonNull TextInputLayout tlTimeZone, @NonNull AppCompatTextView stateInput, @NonNull TextInputLayout stateLayout) {
        this.rootView = rootView;
        this.btAdd = btAdd;
        this.clNoAttachment = clNoAttachment;
        this.clUploadedLayout = clUploadedLayout;
        this.etCountry = etCountry;
        this.etDealerName = etDealerName;
        this.etDealerNumber = etDealerNumber;
        this.etModel = etModel;
        this.etNickName = etNickName;
        this.etPurchaseDate = etPurchaseDate;
        this.etSerial = etSerial;
        this.etTimeZone = etTimeZone;
        this.fragmentContainer = fragmentContainer;
        this.ivDelete = ivDelete;
        this.ivUploadedBill = ivUploadedBill;
        this.tlCountry = tlCountry;
        this.tlDealerName = tlDealerName;
        this.tlDealerNumber = tlDealerNumber;
        this.tlNickName = tlNickName;
        this.tlPurchaseDate = tlPurchaseDate;
        this.tlTimeZone = tlTimeZone;
        this.stateInput = stateInput;
        this.stateLayout = stateLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are not resolved against any container
        // and are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddProductDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Same as passing attachToParent false: the parent only supplies layout parameters, and
        // the caller must add the root itself.
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static AddProductDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the inflated root, which bind needs,
        // instead of the parent.
        View root = inflater.inflate(R.layout.fragment_add_product_details, parent, false);
        // True requires a non-null parent; a null one throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddProductDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup sets id before searching and breaks out on null, so once the block is left,
        // id holds the ID of the first view that could not be found.
        missingId: {
            // Example: if bt_add is absent, this first lookup returns null, the block is left at
            // once with id still R.id.bt_add, and none of the 21 later lookups run.
            id = R.id.bt_add;
            View btAdd = ViewBindings.findChildViewById(rootView, id);
            if (btAdd == null) {
                break missingId;
            }
            id = R.id.cl_no_attachment;
            ConstraintLayout clNoAttachment = ViewBindings.findChildViewById(rootView, id);
            if (clNoAttachment == null) {
                break missingId;
            }
            id = R.id.cl_uploaded_layout;
            ConstraintLayout clUploadedLayout = ViewBindings.findChildViewById(rootView, id);
            if (clUploadedLayout == null) {
                break missingId;
            }
            id = R.id.et_country;
            TextInputEditText etCountry = ViewBindings.findChildViewById(rootView, id);
            if (etCountry == null) {
                break missingId;
            }
            id = R.id.et_dealer_name;
            TextInputEditText etDealerName = ViewBindings.findChildViewById(rootView, id);
            if (etDealerName == null) {
                break missingId;
            }
            id = R.id.et_dealer_number;
            TextInputEditText etDealerNumber = ViewBindings.findChildViewById(rootView, id);
            if (etDealerNumber == null) {
                break missingId;
            }
            id = R.id.et_model;
            TextInputEditText etModel = ViewBindings.findChildViewById(rootView, id);
            if (etModel == null) {
                break missingId;
            }
            id = R.id.et_nick_name;
            TextInputEditText etNickName = ViewBindings.findChildViewById(rootView, id);
            if (etNickName == null) {
                break missingId;
            }
            id = R.id.et_purchase_date;
            TextInputEditText etPurchaseDate = ViewBindings.findChildViewById(rootView, id);
            if (etPurchaseDate == null) {
                break missingId;
            }
            id = R.id.et_serial;
            TextInputEditText etSerial = ViewBindings.findChildViewById(rootView, id);
            if (etSerial == null) {
                break missingId;
            }
            id = R.id.et_time_zone;
            TextInputEditText etTimeZone = ViewBindings.findChildViewById(rootView, id);
            if (etTimeZone == null) {
                break missingId;
            }
            id = R.id.fragment_container;
            ConstraintLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.iv_delete;
            AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }
            id = R.id.iv_uploaded_bill;
            AppCompatImageView ivUploadedBill = ViewBindings.findChildViewById(rootView, id);
            if (ivUploadedBill == null) {
                break missingId;
            }
            id = R.id.tl_country;
            TextInputLayout tlCountry = ViewBindings.findChildViewById(rootView, id);
            if (tlCountry == null) {
                break missingId;
            }
            id = R.id.tl_dealer_name;
            TextInputLayout tlDealerName = ViewBindings.findChildViewById(rootView, id);
            if (tlDealerName == null) {
                break missingId;
            }
            id = R.id.tl_dealer_number;
            TextInputLayout tlDealerNumber = ViewBindings.findChildViewById(rootView, id);
            if (tlDealerNumber == null) {
                break missingId;
            }
            id = R.id.tl_nick_name;
            TextInputLayout tlNickName = ViewBindings.findChildViewById(rootView, id);
            if (tlNickName == null) {
                break missingId;
            }
            id = R.id.tl_purchase_date;
            TextInputLayout tlPurchaseDate = ViewBindings.findChildViewById(rootView, id);
            if (tlPurchaseDate == null) {
                break missingId;
            }
            id = R.id.tl_time_zone;
            TextInputLayout tlTimeZone = ViewBindings.findChildViewById(rootView, id);
            if (tlTimeZone == null) {
                break missingId;
            }
            id = R.id.et_state;
            AppCompatTextView stateInput = ViewBindings.findChildViewById(rootView, id);
            if (stateInput == null) {
                break missingId;
            }
            id = R.id.tl_state;
            TextInputLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
            if (stateLayout == null) {
                break missingId;
            }
            // Reached only when all 22 lookups found a view. The cast of rootView happens only
            // here, after them.
            return new AddProductDetailsBinding((ConstraintLayout) rootView, btAdd, clNoAttachment, clUploadedLayout, etCountry, etDealerName, etDealerNumber, etModel, etNickName, etPurchaseDate, etSerial, etTimeZone, fragmentContainer, ivDelete, ivUploadedBill, tlCountry, tlDealerName, tlDealerNumber, tlNickName, tlPurchaseDate, tlTimeZone, stateInput, stateLayout);
        }
        // getResourceName turns the failing numeric ID back into its package:type/name form so the
        // message shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
