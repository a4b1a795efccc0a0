/*
 * Carries the phone login screen's views: the mobile number and one-time code fields with their
 * layouts, the send-code button and two text links, two social sign-in cards and a nested footer
 * binding, all handed in through the constructor.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smart.view.custom.VgTextInputEditText;

public final class FragmentPhoneLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A FooterBinding rather than a View, so callers go through this object to reach the footer's
     * own views.
     */
    @NonNull
    public final FooterBinding footer;

    @NonNull
    public final MaterialCardView facebookButton;

    @NonNull
    public final MaterialCardView googleButton;

    @NonNull
    public final TextInputEditText otp;

    @NonNull
    public final AppCompatTextView sendOtpButton;

    @NonNull
    public final TextInputLayout otpLayout;

    /**
     * The mobile field is a VgTextInputEditText while otp is a plain TextInputEditText, so code
     * relying on VgTextInputEditText members applies to mobile only.
     */
    @NonNull
    public final VgTextInputEditText mobile;

    @NonNull
    public final TextInputLayout mobileLayout;

    @NonNull
    public final AppCompatTextView loginWithEmail;

    @NonNull
    public final AppCompatTextView signUp;

    /**
     * Eleven arguments are assigned by position; the two MaterialCardViews, the two
     * TextInputLayouts or the three AppCompatTextViews can be swapped in a call without a compile
     * error.
     */
    public FragmentPhoneLoginBinding(@NonNull ConstraintLayout rootView, @NonNull FooterBinding footer, @NonNull MaterialCardView facebookButton, @NonNull MaterialCardView googleButton, @NonNull TextInputEditText otp, @NonNull AppCompatTextView sendOtpButton, @NonNull TextInputLayout otpLayout, @NonNull VgTextInputEditText mobile, @NonNull TextInputLayout mobileLayout, @NonNull AppCompatTextView loginWithEmail, @NonNull AppCompatTextView signUp) {
        this.rootView = rootView;
        this.footer = footer;
        this.facebookButton = facebookButton;
        this.googleButton = googleButton;
        this.otp = otp;
        this.sendOtpButton = sendOtpButton;
        this.otpLayout = otpLayout;
        this.mobile = mobile;
        this.mobileLayout = mobileLayout;
        this.loginWithEmail = loginWithEmail;
        this.signUp = signUp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
