/*
 * Binds the product_edit layout, a form of text input layouts and edit texts plus an update view,
 * two inner ConstraintLayouts and a label. bind looks up eighteen children in a fixed order and
 * builds the binding only when all are found; otherwise it throws with the first missing ID. The
 * inflate overloads all inflate the layout detached and pass its root to bind. Five edit texts are
 * exposed twice, under their et names and under a second name, because the constructor assigns
 * each of those parameters to two fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smartv2.R;

public final class ProductEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputLayout additionalDetailsTextInput;

    /**
     * Typed as a plain View, so bind accepts any widget with the bt_update ID; callers needing a
     * specific widget type must cast it themselves.
     */
    @NonNull
    public final View btUpdate;

    /**
     * An inner layout found by the cl_bill_layout ID, separate from the root.
     */
    @NonNull
    public final ConstraintLayout clBillLayout;

    @NonNull
    public final TextInputLayout contactNumberTextInput;

    @NonNull
    public final TextInputLayout countryTextInput;

    @NonNull
    public final TextInputLayout dealerNameTextInput;

    @NonNull
    public final TextInputEditText etCountry;

    @NonNull
    public final TextInputEditText etDealerName;

    @NonNull
    public final TextInputEditText etDealerNumber;

    /**
     * etModel, etPurchaseDate and etSerial have no second alias field, unlike the five edit texts
     * paired below.
     */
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

    /**
     * A descendant ConstraintLayout with the fragment_container ID, not the root; nothing in this
     * class places a fragment in it.
     */
    @NonNull
    public final ConstraintLayout fragmentContainer;

    @NonNull
    public final TextInputLayout nickNameTextInput;

    @NonNull
    public final TextInputLayout timeZoneTextInput;

    @NonNull
    public final AppCompatTextView tvAttachLabel;

    /** The same view as etNickName. */
    @NonNull
    public final TextInputEditText nickNameEditText;

    /** The same view as etDealerName. */
    @NonNull
    public final TextInputEditText dealerNameEditText;

    /** The same view as etDealerNumber. */
    @NonNull
    public final TextInputEditText contactNumberEditText;

    /** The same view as etCountry. */
    @NonNull
    public final TextInputEditText countryEditText;

    /** The same view as etTimeZone. */
    @NonNull
    public final TextInputEditText timeZoneEditText;

    /**
     * Takes eighteen views plus the root; the five alias fields have no parameters of their own
     * and are filled from etNickName, etDealerName, etDealerNumber, etCountry and etTimeZone.
     */
    public ProductEditBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputLayout additionalDetailsTextInput, @NonNull View btUpdate, @NonNull ConstraintLayout clBillLayout, @NonNull TextInputLayout contactNumberTextInput, @NonNull TextInputLayout countryTextInput, @NonNull TextInputLayout dealerNameTextInput, @NonNull TextInputEditText etCountry, @NonNull TextInputEditText etDealerName, @NonNull TextInputEditText etDealerNumber, @NonNull TextInputEditText etModel, @NonNull TextInputEditText etNickName, @NonNull TextInputEditText etPurchaseDate, @NonNull TextInputEditText etSerial, @NonNull TextInputEditText etTimeZone, @NonNull ConstraintLayout fragmentContainer, @NonNull TextInputLayout nickNameTextInput, @NonNull TextInputLayout timeZoneTextInput, @NonNull AppCompatTextView tvAttachLabel) {
        // Aliases are set from the parameters, not from the et fields, so assigning them before
        // those fields is fine; each pair ends up referring to one view object, and text set
        // through either name shows in the same box.
        this.nickNameEditText = etNickName;
        this.dealerNameEditText = etDealerName;
        // contactNumberEditText receives the view found by the et_dealer_number ID, while
        // contactNumberTextInput is found by its own ID; bind does not check that one contains the
        // other.
        this.contactNumberEditText = etDealerNumber;
        this.countryEditText = etCountry;
        this.timeZoneEditText = etTimeZone;
        this.rootView = rootView;
        this.additionalDetailsTextInput = additionalDetailsTextInput;
        this.btUpdate = btUpdate;
        this.clBillLayout = clBillLayout;
        this.contactNumberTextInput = contactNumberTextInput;
        this.countryTextInput = countryTextInput;
        this.dealerNameTextInput = dealerNameTextInput;
        this.etCountry = etCountry;
        this.etDealerName = etDealerName;
        this.etDealerNumber = etDealerNumber;
        this.etModel = etModel;
        this.etNickName = etNickName;
        this.etPurchaseDate = etPurchaseDate;
        this.etSerial = etSerial;
        this.etTimeZone = etTimeZone;
        this.fragmentContainer = fragmentContainer;
        this.nickNameTextInput = nickNameTextInput;
        this.timeZoneTextInput = timeZoneTextInput;
        this.tvAttachLabel = tvAttachLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind received and cast, so it is the layout's top
        // view.
        return rootView;
    }

    @NonNull
    public static ProductEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortest overload: no parent, no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ProductEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Kept detached during inflation because attaching here would make inflate return the
        // parent, and bind would then look for these IDs under the wrong view.
        View root = inflater.inflate(R.layout.product_edit, parent, false);
        if (attachToParent) {
            // Manual attach; this throws a NullPointerException if parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductEditBinding bind(@NonNull View rootView) {
        // Holds the ID being tried; after a break it identifies the first missing view for the
        // message.
        int id;
        missingId: {
            // The eighteen lookups follow the alphabetical order of their ID names. For example, a
            // root lacking et_model passes nine lookups, breaks at the tenth and reports et_model;
            // the eight IDs after it are not checked, so several missing views surface one per
            // run.
            id = R.id.additional_details_text_input;
            TextInputLayout additionalDetailsTextInput = ViewBindings.findChildViewById(rootView, id);
            if (additionalDetailsTextInput == null) {
                break missingId;
            }
            id = R.id.bt_update;
            View btUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btUpdate == null) {
                break missingId;
            }
            id = R.id.cl_bill_layout;
            ConstraintLayout clBillLayout = ViewBindings.findChildViewById(rootView, id);
            if (clBillLayout == null) {
                break missingId;
            }
            id = R.id.contact_number_text_input;
            TextInputLayout contactNumberTextInput = ViewBindings.findChildViewById(rootView, id);
            if (contactNumberTextInput == null) {
                break missingId;
            }
            id = R.id.country_text_input;
            TextInputLayout countryTextInput = ViewBindings.findChildViewById(rootView, id);
            if (countryTextInput == null) {
                break missingId;
            }
            id = R.id.dealer_name_text_input;
            TextInputLayout dealerNameTextInput = ViewBindings.findChildViewById(rootView, id);
            if (dealerNameTextInput == null) {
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
            id = R.id.nick_name_text_input;
            TextInputLayout nickNameTextInput = ViewBindings.findChildViewById(rootView, id);
            if (nickNameTextInput == null) {
                break missingId;
            }
            id = R.id.time_zone_text_input;
            TextInputLayout timeZoneTextInput = ViewBindings.findChildViewById(rootView, id);
            if (timeZoneTextInput == null) {
                break missingId;
            }
            id = R.id.tv_attach_label;
            AppCompatTextView tvAttachLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAttachLabel == null) {
                break missingId;
            }
            // Only reached when all eighteen lookups found views; the root is cast to
            // ConstraintLayout, so a root of another type throws ClassCastException instead.
            return new ProductEditBinding((ConstraintLayout) rootView, additionalDetailsTextInput, btUpdate, clBillLayout, contactNumberTextInput, countryTextInput, dealerNameTextInput, etCountry, etDealerName, etDealerNumber, etModel, etNickName, etPurchaseDate, etSerial, etTimeZone, fragmentContainer, nickNameTextInput, timeZoneTextInput, tvAttachLabel);
        }
        // Turns the numeric ID into its full resource name for the error text, for example one
        // ending in id/et_model when et_model was the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
