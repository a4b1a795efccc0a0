/*
 * Gathers one submit button, the email input with its wrapping layout, and four text views under a
 * private ConstraintLayout root. Each reference is assigned once in the constructor and stays
 * fixed for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Binding of fragment_reset_psw (the forgot-password screen); ResetPasswordFragment looks its views up. */
public final class FragmentResetPswBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btSubmit;

    /**
     * Wraps etEmail; the Material layout draws the hint and any error text, while the typed text
     * is read from etEmail.
     */
    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputEditText etEmail;

    @NonNull
    public final AppCompatTextView tvBackToLogin;

    @NonNull
    public final AppCompatTextView tvGreeting;

    @NonNull
    public final AppCompatTextView tvReset;

    @NonNull
    public final AppCompatTextView tvResetDesc;

    /**
     * All four AppCompatTextView arguments share one type, so the compiler cannot catch them
     * passed out of order. They are stored in this sequence: tvBackToLogin, tvGreeting, tvReset,
     * tvResetDesc.
     */
    public FragmentResetPswBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSubmit, @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText etEmail, @NonNull AppCompatTextView tvBackToLogin, @NonNull AppCompatTextView tvGreeting, @NonNull AppCompatTextView tvReset, @NonNull AppCompatTextView tvResetDesc) {
        this.rootView = rootView;
        this.btSubmit = btSubmit;
        this.emailLayout = emailLayout;
        this.etEmail = etEmail;
        this.tvBackToLogin = tvBackToLogin;
        this.tvGreeting = tvGreeting;
        this.tvReset = tvReset;
        this.tvResetDesc = tvResetDesc;
    }

    /**
     * Returns the private root, which has no other accessor in this class.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
