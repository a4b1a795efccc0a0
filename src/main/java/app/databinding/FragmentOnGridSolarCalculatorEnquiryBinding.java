/*
 * Holds the enquiry form's submit button, its container, four text fields (name, email, contact,
 * message) and the input layouts around the contact and email fields, all passed in ready-made
 * through the constructor.
 */
package app.databinding;

import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Binding of fragment_on_grid_solar_calculator_enquiry (the solar enquiry form); OnGridSolarCalculatorEnquiryFragment looks its views up. */
public final class FragmentOnGridSolarCalculatorEnquiryBinding implements ViewBinding {
    /**
     * Private; getRoot is the only way to reach the root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final ConstraintLayout clButton;

    @NonNull
    public final TextInputEditText etContact;

    @NonNull
    public final TextInputEditText etEmail;

    @NonNull
    public final TextInputEditText etMessage;

    @NonNull
    public final TextInputEditText etName;

    @NonNull
    public final TextInputLayout tilContact;

    @NonNull
    public final TextInputLayout tilEmail;

    /**
     * The four TextInputEditText arguments come in the order contact, email, message, name; since
     * they share a type, a call that lists them in another order compiles yet stores each view in
     * a different field.
     */
    public FragmentOnGridSolarCalculatorEnquiryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSubmit, @NonNull ConstraintLayout clButton, @NonNull TextInputEditText etContact, @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etMessage, @NonNull TextInputEditText etName, @NonNull TextInputLayout tilContact, @NonNull TextInputLayout tilEmail) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.clButton = clButton;
        this.etContact = etContact;
        this.etEmail = etEmail;
        this.etMessage = etMessage;
        this.etName = etName;
        this.tilContact = tilContact;
        this.tilEmail = tilEmail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
