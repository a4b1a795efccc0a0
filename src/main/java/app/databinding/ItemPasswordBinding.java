package app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ItemPasswordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View 6;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final TextInputEditText passwordInput;

    public ItemPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull View 6, @NonNull Button saveButton, @NonNull ConstraintLayout layout, @NonNull TextInputLayout passwordLayout, @NonNull ConstraintLayout layout, @NonNull TextInputEditText passwordInput) {
        this.rootView = rootView;
        this.6 = 6;
        this.saveButton = saveButton;
        this.layout = layout;
        this.passwordLayout = passwordLayout;
        this.layout = layout;
        this.passwordInput = passwordInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
