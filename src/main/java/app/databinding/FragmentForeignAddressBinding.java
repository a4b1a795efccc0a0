/*
 * Binds the fragment_foreign_address layout, an address text field and a save button under a
 * ConstraintLayout root. inflate creates the view tree and passes its root to bind, which finds
 * both views by id and throws if either is absent. A binding from these paths therefore always
 * holds both views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.lorriro.smartv2.R;

public final class FragmentForeignAddressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnSaveAddress;

    @NonNull
    public final TextInputEditText etAddress;

    public FragmentForeignAddressBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSaveAddress, @NonNull TextInputEditText etAddress) {
        this.rootView = rootView;
        this.btnSaveAddress = btnSaveAddress;
        this.etAddress = etAddress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForeignAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForeignAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static FragmentForeignAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps root as the layout's own view. parent, if given,
        // only supplies layout parameters before the optional addView.
        View root = inflater.inflate(R.layout.fragment_foreign_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForeignAddressBinding bind(@NonNull View rootView) {
        int id;
        // There are only two lookups, btn_save_address first, then et_address. If both are absent,
        // the message names btn_save_address; if only the edit text is absent, it names
        // et_address.
        missingId: {
            id = R.id.btn_save_address;
            Button btnSaveAddress = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveAddress == null) {
                break missingId;
            }
            id = R.id.et_address;
            TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
            if (etAddress == null) {
                break missingId;
            }
            // The cast requires the layout's root element to be a ConstraintLayout.
            return new FragmentForeignAddressBinding((ConstraintLayout) rootView, btnSaveAddress, etAddress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
