package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.lorriro.smartv2.R;

public final class FooterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView assistanceCard;

    @NonNull
    public final View btLogin;

    @NonNull
    public final CardView calculatorCard;

    @NonNull
    public final CardView demoModeCard;

    @NonNull
    public final TextInputEditText etEmail;

    @NonNull
    public final View footer;

    @NonNull
    public final View forgotPsw;

    @NonNull
    public final View ibFacebook;

    @NonNull
    public final View ibGoogle;

    @NonNull
    public final AppCompatTextView otp;

    @NonNull
    public final View otpBt;

    @NonNull
    public final AppCompatTextView password;

    @NonNull
    public final RadioGroup rgTypeSelection;

    @NonNull
    public final AppCompatTextView tvDemoMode;

    @NonNull
    public final AppCompatTextView tvMobileNumber;

    @NonNull
    public final AppCompatTextView tvSignUp;

    public FooterBinding(@NonNull ConstraintLayout rootView, @NonNull CardView assistanceCard, @NonNull View btLogin, @NonNull CardView calculatorCard, @NonNull CardView demoModeCard, @NonNull TextInputEditText etEmail, @NonNull View footer, @NonNull View forgotPsw, @NonNull View ibFacebook, @NonNull View ibGoogle, @NonNull AppCompatTextView otp, @NonNull View otpBt, @NonNull AppCompatTextView password, @NonNull RadioGroup rgTypeSelection, @NonNull AppCompatTextView tvDemoMode, @NonNull AppCompatTextView tvMobileNumber, @NonNull AppCompatTextView tvSignUp) {
        this.rootView = rootView;
        this.assistanceCard = assistanceCard;
        this.btLogin = btLogin;
        this.calculatorCard = calculatorCard;
        this.demoModeCard = demoModeCard;
        this.etEmail = etEmail;
        this.footer = footer;
        this.forgotPsw = forgotPsw;
        this.ibFacebook = ibFacebook;
        this.ibGoogle = ibGoogle;
        this.otp = otp;
        this.otpBt = otpBt;
        this.password = password;
        this.rgTypeSelection = rgTypeSelection;
        this.tvDemoMode = tvDemoMode;
        this.tvMobileNumber = tvMobileNumber;
        this.tvSignUp = tvSignUp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FooterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.assistance_card;
            CardView assistanceCard = ViewBindings.findChildViewById(rootView, id);
            if (assistanceCard == null) {
                break missingId;
            }
            id = R.id.bt_login;
            View btLogin = ViewBindings.findChildViewById(rootView, id);
            if (btLogin == null) {
                break missingId;
            }
            id = R.id.calculator_card;
            CardView calculatorCard = ViewBindings.findChildViewById(rootView, id);
            if (calculatorCard == null) {
                break missingId;
            }
            id = R.id.demo_mode_card;
            CardView demoModeCard = ViewBindings.findChildViewById(rootView, id);
            if (demoModeCard == null) {
                break missingId;
            }
            id = R.id.et_email;
            TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }
            id = R.id.footer;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            id = R.id.forgot_psw;
            View forgotPsw = ViewBindings.findChildViewById(rootView, id);
            if (forgotPsw == null) {
                break missingId;
            }
            id = R.id.ib_facebook;
            View ibFacebook = ViewBindings.findChildViewById(rootView, id);
            if (ibFacebook == null) {
                break missingId;
            }
            id = R.id.ib_google;
            View ibGoogle = ViewBindings.findChildViewById(rootView, id);
            if (ibGoogle == null) {
                break missingId;
            }
            id = R.id.otp;
            AppCompatTextView otp = ViewBindings.findChildViewById(rootView, id);
            if (otp == null) {
                break missingId;
            }
            id = R.id.otp_bt;
            View otpBt = ViewBindings.findChildViewById(rootView, id);
            if (otpBt == null) {
                break missingId;
            }
            id = R.id.password;
            AppCompatTextView password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }
            id = R.id.rg_type_selection;
            RadioGroup rgTypeSelection = ViewBindings.findChildViewById(rootView, id);
            if (rgTypeSelection == null) {
                break missingId;
            }
            id = R.id.tv_demo_mode;
            AppCompatTextView tvDemoMode = ViewBindings.findChildViewById(rootView, id);
            if (tvDemoMode == null) {
                break missingId;
            }
            id = R.id.tv_mobile_number;
            AppCompatTextView tvMobileNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvMobileNumber == null) {
                break missingId;
            }
            id = R.id.tv_sign_up;
            AppCompatTextView tvSignUp = ViewBindings.findChildViewById(rootView, id);
            if (tvSignUp == null) {
                break missingId;
            }
            return new FooterBinding((ConstraintLayout) rootView, assistanceCard, btLogin, calculatorCard, demoModeCard, etEmail, footer, forgotPsw, ibFacebook, ibGoogle, otp, otpBt, password, rgTypeSelection, tvDemoMode, tvMobileNumber, tvSignUp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
