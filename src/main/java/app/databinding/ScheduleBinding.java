/*
 * Holds references to a form rooted in a ConstraintLayout with two text inputs, their wrapping
 * input layouts, and a checkbox. Calling code reads the inputs and reacts to the checkbox through
 * these fields; the constructor only stores them as given.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ScheduleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A CheckBox whose change must be handled by calling code; this class attaches no listener and
     * alters no input type.
     */
    @NonNull
    public final CheckBox cbShowPassword;

    @NonNull
    public final TextInputEditText etSsid;

    @NonNull
    public final TextInputEditText etSsidPassword;

    /**
     * The TextInputLayout wrappers hold hint, error and end-icon state, while the matching edit
     * texts hold the text itself.
     */
    @NonNull
    public final TextInputLayout tlSsid;

    @NonNull
    public final TextInputLayout tlSsidPassword;

    public ScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbShowPassword, @NonNull TextInputEditText etSsid, @NonNull TextInputEditText etSsidPassword, @NonNull TextInputLayout tlSsid, @NonNull TextInputLayout tlSsidPassword) {
        this.rootView = rootView;
        this.cbShowPassword = cbShowPassword;
        this.etSsid = etSsid;
        this.etSsidPassword = etSsidPassword;
        this.tlSsid = tlSsid;
        this.tlSsidPassword = tlSsidPassword;
    }

    /**
     * Returns the root as a ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
