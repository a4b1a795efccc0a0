package app.databinding;

import android.view.View;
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

    @NonNull
    public final FooterBinding footer;

    @NonNull
    public final MaterialCardView facebookButton;

    @NonNull
    public final MaterialCardView googleButton;

    @NonNull
    public final TextInputEditText otpInput;

    @NonNull
    public final AppCompatTextView otpButton;

    @NonNull
    public final TextInputLayout otpLayout;

    @NonNull
    public final VgTextInputEditText phoneInput;

    @NonNull
    public final TextInputLayout phoneLayout;

    @NonNull
    public final AppCompatTextView loginWithEmail;

    @NonNull
    public final AppCompatTextView signUp;

    public FragmentPhoneLoginBinding(@NonNull ConstraintLayout rootView, @NonNull FooterBinding footer, @NonNull MaterialCardView facebookButton, @NonNull MaterialCardView googleButton, @NonNull TextInputEditText otpInput, @NonNull AppCompatTextView otpButton, @NonNull TextInputLayout otpLayout, @NonNull VgTextInputEditText phoneInput, @NonNull TextInputLayout phoneLayout, @NonNull AppCompatTextView loginWithEmail, @NonNull AppCompatTextView signUp) {
        this.rootView = rootView;
        this.footer = footer;
        this.facebookButton = facebookButton;
        this.googleButton = googleButton;
        this.otpInput = otpInput;
        this.otpButton = otpButton;
        this.otpLayout = otpLayout;
        this.phoneInput = phoneInput;
        this.phoneLayout = phoneLayout;
        this.loginWithEmail = loginWithEmail;
        this.signUp = signUp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
