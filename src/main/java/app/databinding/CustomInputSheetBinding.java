/*
 * Inflates the bottom-sheet custom-input layout and binds its done button and text field. The
 * two-argument inflate does the lookups and fails on the first missing view. The three-argument
 * overload wraps it and can also attach the root to the parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smartv2.R;

public final class CustomInputSheetBinding implements androidx.viewbinding.ViewBinding {
    // Layout variant this binding was created for.
    public final int variant;
    public final Button buttonSubmit;
    public final TextInputEditText etCustomValue;
    public final ConstraintLayout rootView;

    public CustomInputSheetBinding(ConstraintLayout rootView, Button buttonSubmit, TextInputEditText etCustomValue, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.buttonSubmit = buttonSubmit;
        this.etCustomValue = etCustomValue;
    }

    public static CustomInputSheetBinding inflate(LayoutInflater inflater, android.view.ViewGroup table) {
        // The parent is passed only for layout parameters. attachToParent is false, so the item's
        // own root comes back.
        View view = inflater.inflate(R.layout.item_bottom_sheet_custom_input, table, false);
        // id2 always names the view currently being looked up, so the exception reports the first
        // one missing. For example, if bt_done is present but tl_custom_value is absent, the
        // message names tl_custom_value.
        int id2 = R.id.bt_done;
        Button button = (Button) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.bt_done);
        if (button != null) {
            ConstraintLayout layout = (ConstraintLayout) view;
            id2 = R.id.tl_custom_value;
            // The TextInputLayout must exist, but it is not kept in the binding.
            if (((TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tl_custom_value)) != null) {
                id2 = R.id.tv_custom_value;
                TextInputEditText textInputEditText = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_custom_value);
                if (textInputEditText != null) {
                    return new CustomInputSheetBinding(layout, button, textInputEditText, 0);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id2)));
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static CustomInputSheetBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Attachment happens after inflation, so parent must be non-null when attachToParent is
        // true.
        CustomInputSheetBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }
}
