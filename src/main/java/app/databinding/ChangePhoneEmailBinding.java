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
    public final View root;

    @NonNull
    public final Button submit;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final VgTextInputEditText emailEditText;

    @NonNull
    public final VgTextInputEditText phoneEditText;

    @NonNull
    public final Group gpInternational;

    @NonNull
    public final VgTextInputEditText otpEditText;

    @NonNull
    public final AppCompatTextView otpBtn;

    @NonNull
    public final TextInputLayout otpLayout;

    @NonNull
    public final TextInputLayout phoneLayout;

    @NonNull
    public final AppCompatTextView descTextView;

    public ChangePhoneEmailBinding(@NonNull ConstraintLayout rootView, @NonNull View root, @NonNull Button submit, @NonNull TextInputLayout emailLayout, @NonNull VgTextInputEditText emailEditText, @NonNull VgTextInputEditText phoneEditText, @NonNull Group gpInternational, @NonNull VgTextInputEditText otpEditText, @NonNull AppCompatTextView otpBtn, @NonNull TextInputLayout otpLayout, @NonNull TextInputLayout phoneLayout, @NonNull AppCompatTextView descTextView) {
        this.rootView = rootView;
        this.root = root;
        this.submit = submit;
        this.emailLayout = emailLayout;
        this.emailEditText = emailEditText;
        this.phoneEditText = phoneEditText;
        this.gpInternational = gpInternational;
        this.otpEditText = otpEditText;
        this.otpBtn = otpBtn;
        this.otpLayout = otpLayout;
        this.phoneLayout = phoneLayout;
        this.descTextView = descTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
