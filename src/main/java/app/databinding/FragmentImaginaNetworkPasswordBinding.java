/*
 * Bundles the password screen's save button, the two password input fields and the input layouts
 * around them, all supplied ready-made through the constructor; the binding does no lookup or
 * validation itself.
 */
package app.databinding;

import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smart.view.custom.VgTextInputEditText;

/** The Imagina network password screen (fragment_imagina_network_password); ImaginaNetworkPasswordFragment builds it. */
public final class FragmentImaginaNetworkPasswordBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final VgTextInputEditText confirmPasswordInput;

    @NonNull
    public final VgTextInputEditText passwordInput;

    @NonNull
    public final TextInputLayout tlConfirmPassword;

    @NonNull
    public final TextInputLayout tlPassword;

    public final int variant;

    /**
     * passwordInput and confirmPasswordInput share a type, as do tlPassword and tlConfirmPassword,
     * so swapping either pair in a call compiles but stores each view under the other's field.
     */
    public FragmentImaginaNetworkPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave, @NonNull VgTextInputEditText confirmPasswordInput, @NonNull VgTextInputEditText passwordInput, @NonNull TextInputLayout tlConfirmPassword, @NonNull TextInputLayout tlPassword, int variant) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.confirmPasswordInput = confirmPasswordInput;
        this.passwordInput = passwordInput;
        this.tlConfirmPassword = tlConfirmPassword;
        this.tlPassword = tlPassword;
        this.variant = variant;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
