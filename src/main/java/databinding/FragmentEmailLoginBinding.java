package databinding;

import android.view.View;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentEmailLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View btLogin;

    @NonNull
    public final ConstraintLayout emailLayout;

    @NonNull
    public final TextInputEditText etEmail;

    @NonNull
    public final FooterBinding footer;

    @NonNull
    public final View forgotPsw;

    @NonNull
    public final View gpOtp;

    @NonNull
    public final View gpPassword;

    @NonNull
    public final View ibFacebook;

    @NonNull
    public final View ibGoogle;

    @NonNull
    public final View otp;

    @NonNull
    public final View otpBt;

    @NonNull
    public final ConstraintLayout otpLayout;

    @NonNull
    public final View password;

    @NonNull
    public final ConstraintLayout pswLayout;

    @NonNull
    public final RadioGroup rgTypeSelection;

    @NonNull
    public final AppCompatTextView tvMobileNumber;

    @NonNull
    public final AppCompatTextView tvSignUp;

    public FragmentEmailLoginBinding(@NonNull ConstraintLayout rootView, @NonNull View btLogin, @NonNull ConstraintLayout emailLayout, @NonNull TextInputEditText etEmail, @NonNull FooterBinding footer, @NonNull View forgotPsw, @NonNull View gpOtp, @NonNull View gpPassword, @NonNull View ibFacebook, @NonNull View ibGoogle, @NonNull View otp, @NonNull View otpBt, @NonNull ConstraintLayout otpLayout, @NonNull View password, @NonNull ConstraintLayout pswLayout, @NonNull RadioGroup rgTypeSelection, @NonNull AppCompatTextView tvMobileNumber, @NonNull AppCompatTextView tvSignUp) {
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
