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
import com.lorriro.smartv2.R;

public final class ProductEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View btUpdate;

    @NonNull
    public final ConstraintLayout clBillLayout;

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
    public final AppCompatTextView tvAttachLabel;

    public ProductEditBinding(@NonNull ConstraintLayout rootView, @NonNull View btUpdate, @NonNull ConstraintLayout clBillLayout, @NonNull TextInputEditText etCountry, @NonNull TextInputEditText etDealerName, @NonNull TextInputEditText etDealerNumber, @NonNull TextInputEditText etModel, @NonNull TextInputEditText etNickName, @NonNull TextInputEditText etPurchaseDate, @NonNull TextInputEditText etSerial, @NonNull TextInputEditText etTimeZone, @NonNull ConstraintLayout fragmentContainer, @NonNull AppCompatTextView tvAttachLabel) {
        this.rootView = rootView;
        this.btUpdate = btUpdate;
        this.clBillLayout = clBillLayout;
        this.etCountry = etCountry;
        this.etDealerName = etDealerName;
        this.etDealerNumber = etDealerNumber;
        this.etModel = etModel;
        this.etNickName = etNickName;
        this.etPurchaseDate = etPurchaseDate;
        this.etSerial = etSerial;
        this.etTimeZone = etTimeZone;
        this.fragmentContainer = fragmentContainer;
        this.tvAttachLabel = tvAttachLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ProductEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.product_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductEditBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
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
            id = R.id.tv_attach_label;
            AppCompatTextView tvAttachLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAttachLabel == null) {
                break missingId;
            }
            return new ProductEditBinding((ConstraintLayout) rootView, btUpdate, clBillLayout, etCountry, etDealerName, etDealerNumber, etModel, etNickName, etPurchaseDate, etSerial, etTimeZone, fragmentContainer, tvAttachLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
