/*
 * Holds typed references to the views of a login form, plus a nested footer binding and the root.
 * The form has email, password and one-time-code edit texts with their TextInputLayouts, two
 * constraint Groups, a radio group, two cards and several text views. It is built only through its
 * constructor, which stores all eighteen arguments as given, and getRoot returns the root.
 */
package databinding;

import android.widget.Button;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * No lookup happens here, so the class cannot detect a missing or mistyped view. Correctness
 * depends entirely on the arguments the caller passes.
 */
public final class FragmentEmailLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btLogin;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputEditText etEmail;

    /**
     * Unlike the other fields, footer is typed as another binding class rather than as a view
     * class.
     */
    @NonNull
    public final app.databinding.FooterBinding footer;

    @NonNull
    public final AppCompatTextView forgotPsw;

    /**
     * A ConstraintLayout Group applies its visibility to every view it references. Toggling gpOtp
     * or gpPassword therefore shows or hides a whole set of views at once.
     */
    @NonNull
    public final Group gpOtp;

    @NonNull
    public final Group gpPassword;

    @NonNull
    public final MaterialCardView ibFacebook;

    @NonNull
    public final MaterialCardView ibGoogle;

    @NonNull
    public final TextInputEditText otp;

    @NonNull
    public final AppCompatTextView otpBt;

    @NonNull
    public final TextInputLayout otpLayout;

    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextInputLayout pswLayout;

    /**
     * RadioGroup allows at most one checked child button at a time.
     */
    @NonNull
    public final RadioGroup rgTypeSelection;

    @NonNull
    public final AppCompatTextView tvMobileNumber;

    @NonNull
    public final AppCompatTextView tvSignUp;

    /**
     * Assigns each argument to the field of the same name, with no null checks.
     */
    public FragmentEmailLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btLogin, @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText etEmail, @NonNull app.databinding.FooterBinding footer, @NonNull AppCompatTextView forgotPsw, @NonNull Group gpOtp, @NonNull Group gpPassword, @NonNull MaterialCardView ibFacebook, @NonNull MaterialCardView ibGoogle, @NonNull TextInputEditText otp, @NonNull AppCompatTextView otpBt, @NonNull TextInputLayout otpLayout, @NonNull TextInputEditText password, @NonNull TextInputLayout pswLayout, @NonNull RadioGroup rgTypeSelection, @NonNull AppCompatTextView tvMobileNumber, @NonNull AppCompatTextView tvSignUp) {
        this.rootView = rootView;
        this.btLogin = btLogin;
        this.emailLayout = emailLayout;
        this.etEmail = etEmail;
        this.footer = footer;
        this.forgotPsw = forgotPsw;
        this.gpOtp = gpOtp;
        this.gpPassword = gpPassword;
        this.ibFacebook = ibFacebook;
        this.ibGoogle = ibGoogle;
        this.otp = otp;
        this.otpBt = otpBt;
        this.otpLayout = otpLayout;
        this.password = password;
        this.pswLayout = pswLayout;
        this.rgTypeSelection = rgTypeSelection;
        this.tvMobileNumber = tvMobileNumber;
        this.tvSignUp = tvSignUp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
