/*
 * Binds a submission form with a submit button and model, purchase date and serial inputs. bind
 * looks each view up by resource ID under a given root, throws naming the first absent ID, and
 * otherwise passes the four views and the root, cast to ConstraintLayout, to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;
import com.google.android.material.textfield.TextInputEditText;

public final class CrmSubmissionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final TextInputEditText modelInput;

    @NonNull
    public final TextInputEditText purchaseDateInput;

    @NonNull
    public final TextInputEditText serialInput;

    public CrmSubmissionBinding(@NonNull ConstraintLayout rootView, @NonNull Button submitButton, @NonNull TextInputEditText modelInput, @NonNull TextInputEditText purchaseDateInput, @NonNull TextInputEditText serialInput) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.modelInput = modelInput;
        this.purchaseDateInput = purchaseDateInput;
        this.serialInput = serialInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }





    @NonNull
    public static CrmSubmissionBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a lookup fails and the block is left it still
        // holds the ID that was not found.
        int id;
        // Lookups run as submit, model, purchase date, serial and the first null breaks out, so
        // only the earliest absent view is reported; a root lacking et_model and et_serial reports
        // et_model.
        missingId: {
            id = R.id.bt_submit;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.et_model;
            TextInputEditText modelInput = ViewBindings.findChildViewById(rootView, id);
            if (modelInput == null) {
                break missingId;
            }
            id = R.id.et_purchase_date;
            TextInputEditText purchaseDateInput = ViewBindings.findChildViewById(rootView, id);
            if (purchaseDateInput == null) {
                break missingId;
            }
            id = R.id.et_serial;
            TextInputEditText serialInput = ViewBindings.findChildViewById(rootView, id);
            if (serialInput == null) {
                break missingId;
            }
            // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when
            // all four children were found.
            return new CrmSubmissionBinding((ConstraintLayout) rootView, submitButton, modelInput, purchaseDateInput, serialInput);
        }
        // getResourceName turns the numeric ID into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
