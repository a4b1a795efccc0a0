/*
 * Keeps the views of a profile editing screen: name, mobile, alternate mobile, email and country
 * inputs, four TextInputLayouts, two profile image views and a save button. The constructor fills
 * every final field from its arguments and getRoot returns the root ConstraintLayout.
 */
package app.databinding;

import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smart.view.custom.VgTextInputEditText;

public final class EditProfileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final TextInputEditText alternateMobileInput;

    @NonNull
    public final TextInputEditText etCountry;

    @NonNull
    public final TextInputEditText emailInput;

    /**
     * nameInput alone uses the VgTextInputEditText type; the other four inputs are
     * TextInputEditText.
     */
    @NonNull
    public final VgTextInputEditText nameInput;

    @NonNull
    public final TextInputEditText mobileInput;

    /**
     * ivEditProfileImg and ivProfileImg share a type and sit next to each other in the
     * constructor, so a swap there is easy to miss.
     */
    @NonNull
    public final ShapeableImageView ivEditProfileImg;

    @NonNull
    public final ShapeableImageView ivProfileImg;

    @NonNull
    public final TextInputLayout alternateMobileLayout;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputLayout mobileLayout;

    /**
     * The four TextInputLayout arguments come last and follow the same order as their inputs,
     * alternate mobile, email, name, mobile, with country skipped since it has no layout field.
     */
    public EditProfileBinding(@NonNull ConstraintLayout rootView, @NonNull Button saveButton, @NonNull TextInputEditText alternateMobileInput, @NonNull TextInputEditText etCountry, @NonNull TextInputEditText emailInput, @NonNull VgTextInputEditText nameInput, @NonNull TextInputEditText mobileInput, @NonNull ShapeableImageView ivEditProfileImg, @NonNull ShapeableImageView ivProfileImg, @NonNull TextInputLayout alternateMobileLayout, @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout nameLayout, @NonNull TextInputLayout mobileLayout) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.alternateMobileInput = alternateMobileInput;
        this.etCountry = etCountry;
        this.emailInput = emailInput;
        this.nameInput = nameInput;
        this.mobileInput = mobileInput;
        this.ivEditProfileImg = ivEditProfileImg;
        this.ivProfileImg = ivProfileImg;
        this.alternateMobileLayout = alternateMobileLayout;
        this.emailLayout = emailLayout;
        this.nameLayout = nameLayout;
        this.mobileLayout = mobileLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
