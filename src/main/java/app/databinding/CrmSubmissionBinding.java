package app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;

public final class CrmSubmissionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final TextInputEditText modelInput;

    @NonNull
    public final TextInputEditText purchaseDateInput;

    @NonNull
    public final TextInputEditText serialInput;

    public CrmSubmissionBinding(@NonNull ConstraintLayout rootView, @NonNull Button submitButton, @NonNull TextInputEditText modelInput, @NonNull TextInputEditText purchaseDateInput, @NonNull TextInputEditText serialInput) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.modelInput = modelInput;
        this.purchaseDateInput = purchaseDateInput;
        this.serialInput = serialInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
