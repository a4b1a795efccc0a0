/*
 * Collects the sign-up form under a private ConstraintLayout root. It holds email, phone and
 * one-time-code inputs, each with its TextInputLayout, plus a send control, a terms checkbox with
 * its text, two social sign-in cards, a submit button and a login link. The constructor stores
 * each reference once and never reassigns it.
 */
package app.databinding;

import android.widget.Button;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Binding of fragment_sign_up (the sign-up form); SignupFragment looks its views up. */
public final class FragmentSignUpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout helper whose position follows the views it references; it is not a
     * visible widget.
     */
    @NonNull
    public final Barrier barrierBottom;

    /**
     * A CheckBox, so its ticked state is read through isChecked.
     */
    @NonNull
    public final CheckBox checkTerms;

    @NonNull
    public final ConstraintLayout clAlready;

    @NonNull
    public final ConstraintLayout clTerms;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputEditText etEmail;

    /**
     * Both social sign-in entries are MaterialCardView rather than buttons, so click handling
     * attaches to the cards.
     */
    @NonNull
    public final MaterialCardView ibFacebook;

    @NonNull
    public final MaterialCardView ibGoogle;

    @NonNull
    public final TextInputEditText otpInput;

    /**
     * Typed as AppCompatTextView, not Button, so only the TextView API is available on it.
     */
    @NonNull
    public final AppCompatTextView sendButton;

    @NonNull
    public final TextInputLayout otpLayout;

    @NonNull
    public final TextInputEditText phone;

    @NonNull
    public final TextInputLayout phoneLayout;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final AppCompatTextView tvLogin;

    @NonNull
    public final AppCompatTextView tvTerms;

    /**
     * There are seventeen parameters in field order. Note that otpInput and sendButton come before
     * otpLayout, and phone before phoneLayout. Three TextInputEditText, three TextInputLayout, two
     * ConstraintLayout and two MaterialCardView arguments share types, so misordered arguments
     * still compile.
     */
    public FragmentSignUpBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierBottom, @NonNull CheckBox checkTerms, @NonNull ConstraintLayout clAlready, @NonNull ConstraintLayout clTerms, @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText etEmail, @NonNull MaterialCardView ibFacebook, @NonNull MaterialCardView ibGoogle, @NonNull TextInputEditText otpInput, @NonNull AppCompatTextView sendButton, @NonNull TextInputLayout otpLayout, @NonNull TextInputEditText phone, @NonNull TextInputLayout phoneLayout, @NonNull Button submitButton, @NonNull AppCompatTextView tvLogin, @NonNull AppCompatTextView tvTerms) {
        this.rootView = rootView;
        this.barrierBottom = barrierBottom;
        this.checkTerms = checkTerms;
        this.clAlready = clAlready;
        this.clTerms = clTerms;
        this.emailLayout = emailLayout;
        this.etEmail = etEmail;
        this.ibFacebook = ibFacebook;
        this.ibGoogle = ibGoogle;
        this.otpInput = otpInput;
        this.sendButton = sendButton;
        this.otpLayout = otpLayout;
        this.phone = phone;
        this.phoneLayout = phoneLayout;
        this.submitButton = submitButton;
        this.tvLogin = tvLogin;
        this.tvTerms = tvTerms;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
