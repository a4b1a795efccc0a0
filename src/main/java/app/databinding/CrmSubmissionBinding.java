package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.lorriro.smartv2.R;

public final class CrmSubmissionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btSubmit;

    @NonNull
    public final TextInputEditText etModel;

    @NonNull
    public final TextInputEditText etPurchaseDate;

    @NonNull
    public final TextInputEditText etSerial;

    public CrmSubmissionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSubmit, @NonNull TextInputEditText etModel, @NonNull TextInputEditText etPurchaseDate, @NonNull TextInputEditText etSerial) {
        this.rootView = rootView;
        this.btSubmit = btSubmit;
        this.etModel = etModel;
        this.etPurchaseDate = etPurchaseDate;
        this.etSerial = etSerial;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CrmSubmissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_product_crm_submission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CrmSubmissionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bt_submit;
            Button btSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btSubmit == null) {
                break missingId;
            }
            id = R.id.et_model;
            TextInputEditText etModel = ViewBindings.findChildViewById(rootView, id);
            if (etModel == null) {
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
            return new CrmSubmissionBinding((ConstraintLayout) rootView, btSubmit, etModel, etPurchaseDate, etSerial);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
