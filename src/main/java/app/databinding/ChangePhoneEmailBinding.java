/*
 * Keeps the views of a form for changing a phone number or email address with one-time-code entry:
 * three input layouts and three edit fields, a submit button, a resend text view and a description
 * text. The constructor receives every view already resolved and stores it in a final field, and
 * getRoot returns the enclosing ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smart.view.custom.VgTextInputEditText;

public final class ChangePhoneEmailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final TextInputLayout emailInputLayout;

    @NonNull
    public final VgTextInputEditText emailEditText;

    @NonNull
    public final VgTextInputEditText phoneEditText;

    /**
     * A ConstraintLayout Group applies its own visibility to every view it references, so showing
     * or hiding it toggles those members together and overrides visibility set on them one by one.
     */
    @NonNull
    public final Group gpInternational;

    @NonNull
    public final VgTextInputEditText otp;

    @NonNull
    public final AppCompatTextView resendOtpButton;

    @NonNull
    public final TextInputLayout otpInputLayout;

    @NonNull
    public final TextInputLayout phoneInputLayout;

    @NonNull
    public final AppCompatTextView internationalDescription;

    /**
     * Several parameters share a type, such as the three TextInputLayout and three
     * VgTextInputEditText arguments, so swapping two of them still compiles and binds the wrong
     * view; keep each argument in the position of the field it feeds.
     */
    public ChangePhoneEmailBinding(@NonNull ConstraintLayout rootView, @NonNull Button submitButton, @NonNull TextInputLayout emailInputLayout, @NonNull VgTextInputEditText emailEditText, @NonNull VgTextInputEditText phoneEditText, @NonNull Group gpInternational, @NonNull VgTextInputEditText otp, @NonNull AppCompatTextView resendOtpButton, @NonNull TextInputLayout otpInputLayout, @NonNull TextInputLayout phoneInputLayout, @NonNull AppCompatTextView internationalDescription) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.emailInputLayout = emailInputLayout;
        this.emailEditText = emailEditText;
        this.phoneEditText = phoneEditText;
        this.gpInternational = gpInternational;
        this.otp = otp;
        this.resendOtpButton = resendOtpButton;
        this.otpInputLayout = otpInputLayout;
        this.phoneInputLayout = phoneInputLayout;
        this.internationalDescription = internationalDescription;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
