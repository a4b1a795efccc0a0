/*
 * Binds the item_serial_number_details layout to a text input layout and an edit text for the
 * serial number. inflate creates the view tree and hands its root to bind, which looks up the edit
 * text first and then the layout. bind throws naming whichever is missing first; if both are
 * absent, only et_serial_number is reported.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smartv2.R;

public final class ItemSerialNumberDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputEditText etSerialNumber;

    /**
     * Looked up separately from etSerialNumber; bind does not check that the edit text sits inside
     * this layout.
     */
    @NonNull
    public final TextInputLayout tlSerialNumber;

    public ItemSerialNumberDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText etSerialNumber, @NonNull TextInputLayout tlSerialNumber) {
        this.rootView = rootView;
        this.etSerialNumber = etSerialNumber;
        this.tlSerialNumber = tlSerialNumber;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSerialNumberDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSerialNumberDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ItemSerialNumberDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root itself rather than the parent.
        View root = inflater.inflate(R.layout.item_serial_number_details, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSerialNumberDetailsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.et_serial_number;
            TextInputEditText etSerialNumber = ViewBindings.findChildViewById(rootView, id);
            if (etSerialNumber == null) {
                break missingId;
            }
            id = R.id.tl_serial_number;
            TextInputLayout tlSerialNumber = ViewBindings.findChildViewById(rootView, id);
            if (tlSerialNumber == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout or this cast throws.
            return new ItemSerialNumberDetailsBinding((ConstraintLayout) rootView, etSerialNumber, tlSerialNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the resource name of the ID left in id when the block was exited.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
