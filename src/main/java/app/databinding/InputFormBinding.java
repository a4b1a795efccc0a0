/*
 * Binds a form with name and password inputs, their TextInputLayouts, a checkbox, two radio
 * buttons, a save button and a nested header binding, all under one ConstraintLayout root. There
 * is a single layout and no variant, so getRoot always returns that root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputFormBinding implements ViewBinding {

    public final ConstraintLayout layout;
    public final Button saveButton;
    public final CheckBox checkBox;
    public final TextInputEditText nameInput;
    public final TextInputEditText passwordInput;
    public final TextInputLayout nameLayout;
    public final TextInputLayout passwordLayout;
    /**
     * A nested binding rather than a view, so its widgets are reached through its own fields.
     */
    public final DialogHeaderBinding item;
    public final RadioButton radioOn;
    public final RadioButton radioOff;

    /**
     * The two TextInputLayouts come last in the argument list, after the radio buttons, although
     * they are declared right after the inputs.
     */
    public InputFormBinding(@NonNull ConstraintLayout layout, @NonNull Button saveButton, @NonNull CheckBox checkBox,
                             @NonNull TextInputEditText nameInput, @NonNull TextInputEditText passwordInput,
                             @NonNull DialogHeaderBinding item, @NonNull RadioButton radioOn, @NonNull RadioButton radioOff,
                             @NonNull TextInputLayout nameLayout, @NonNull TextInputLayout passwordLayout) {
        this.layout = layout;
        this.saveButton = saveButton;
        this.checkBox = checkBox;
        this.nameInput = nameInput;
        this.passwordInput = passwordInput;
        this.item = item;
        this.radioOn = radioOn;
        this.radioOff = radioOff;
        this.nameLayout = nameLayout;
        this.passwordLayout = passwordLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return layout;
    }

}
