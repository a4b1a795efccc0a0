package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EditProfileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View root;

    @NonNull
    public final View btUpdate;

    @NonNull
    public final TextInputEditText etAlternatePhone;

    @NonNull
    public final TextInputEditText etCountry;

    @NonNull
    public final TextInputEditText etEmail;

    @NonNull
    public final TextInputEditText etName;

    @NonNull
    public final TextInputEditText etPhone;

    @NonNull
    public final AppCompatImageView ivEditProfileImg;

    @NonNull
    public final AppCompatImageView ivProfileImg;

    @NonNull
    public final TextInputLayout tilAlternatePhone;

    @NonNull
    public final TextInputLayout tilEmail;

    @NonNull
    public final TextInputLayout tilName;

    @NonNull
    public final TextInputLayout tilPhone;

    public EditProfileBinding(@NonNull ConstraintLayout rootView, @NonNull View root, @NonNull View btUpdate, @NonNull TextInputEditText etAlternatePhone, @NonNull TextInputEditText etCountry, @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etName, @NonNull TextInputEditText etPhone, @NonNull AppCompatImageView ivEditProfileImg, @NonNull AppCompatImageView ivProfileImg, @NonNull TextInputLayout tilAlternatePhone, @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilName, @NonNull TextInputLayout tilPhone) {
        this.rootView = rootView;
        this.root = root;
        this.btUpdate = btUpdate;
        this.etAlternatePhone = etAlternatePhone;
        this.etCountry = etCountry;
        this.etEmail = etEmail;
        this.etName = etName;
        this.etPhone = etPhone;
        this.ivEditProfileImg = ivEditProfileImg;
        this.ivProfileImg = ivProfileImg;
        this.tilAlternatePhone = tilAlternatePhone;
        this.tilEmail = tilEmail;
        this.tilName = tilName;
        this.tilPhone = tilPhone;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
