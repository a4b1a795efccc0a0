package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
    public final CardView calculatorCard;

    @NonNull
    public final CardView demoModeCard;

    @NonNull
    public final Button facebookButton;

    @NonNull
    public final View footer;

    @NonNull
    public final Button googleButton;

    @NonNull
    public final AppCompatTextView loginWithEmail;

    @NonNull
    public final Button otpButton;

    @NonNull
    public final TextInputEditText otpInput;

    @NonNull
    public final TextInputEditText phoneInput;

    @NonNull
    public final View signUp;

    @NonNull
    public final AppCompatTextView tvDemoMode;

    public FooterBinding(@NonNull ConstraintLayout rootView, @NonNull CardView assistanceCard, @NonNull CardView calculatorCard, @NonNull CardView demoModeCard, @NonNull Button facebookButton, @NonNull View footer, @NonNull Button googleButton, @NonNull AppCompatTextView loginWithEmail, @NonNull Button otpButton, @NonNull TextInputEditText otpInput, @NonNull TextInputEditText phoneInput, @NonNull View signUp, @NonNull AppCompatTextView tvDemoMode) {
        this.rootView = rootView;
        this.assistanceCard = assistanceCard;
        this.calculatorCard = calculatorCard;
        this.demoModeCard = demoModeCard;
        this.facebookButton = facebookButton;
        this.footer = footer;
        this.googleButton = googleButton;
        this.loginWithEmail = loginWithEmail;
        this.otpButton = otpButton;
        this.otpInput = otpInput;
        this.phoneInput = phoneInput;
        this.signUp = signUp;
        this.tvDemoMode = tvDemoMode;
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
            id = R.id.facebook_button;
            Button facebookButton = ViewBindings.findChildViewById(rootView, id);
            if (facebookButton == null) {
                break missingId;
            }
            id = R.id.footer;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            id = R.id.google_button;
            Button googleButton = ViewBindings.findChildViewById(rootView, id);
            if (googleButton == null) {
                break missingId;
            }
            id = R.id.login_with_email;
            AppCompatTextView loginWithEmail = ViewBindings.findChildViewById(rootView, id);
            if (loginWithEmail == null) {
                break missingId;
            }
            id = R.id.otp_button;
            Button otpButton = ViewBindings.findChildViewById(rootView, id);
            if (otpButton == null) {
                break missingId;
            }
            id = R.id.otp_input;
            TextInputEditText otpInput = ViewBindings.findChildViewById(rootView, id);
            if (otpInput == null) {
                break missingId;
            }
            id = R.id.phone_input;
            TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }
            id = R.id.sign_up;
            View signUp = ViewBindings.findChildViewById(rootView, id);
            if (signUp == null) {
                break missingId;
            }
            id = R.id.tv_demo_mode;
            AppCompatTextView tvDemoMode = ViewBindings.findChildViewById(rootView, id);
            if (tvDemoMode == null) {
                break missingId;
            }
            return new FooterBinding((ConstraintLayout) rootView, assistanceCard, calculatorCard, demoModeCard, facebookButton, footer, googleButton, loginWithEmail, otpButton, otpInput, phoneInput, signUp, tvDemoMode);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
