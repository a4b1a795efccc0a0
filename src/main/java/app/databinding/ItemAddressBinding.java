/*
 * Binds one address list item, inflated from R.layout.item_address, to typed fields for its inner
 * layout and four texts: an address number, a default marker, the address and its details. The
 * inflate overloads delegate to the three-argument one, which inflates unattached, optionally adds
 * the view to the parent and calls bind(). bind() finds the five children in order and throws with
 * the first absent id's resource name. Otherwise it casts the root and builds the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class ItemAddressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A child found by id under the root, not the root itself; getRoot() returns a different
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final AppCompatTextView tvAddressNumber;

    @NonNull
    public final AppCompatTextView tvDefault;

    @NonNull
    public final AppCompatTextView tvMyAddress;

    @NonNull
    public final AppCompatTextView tvMyAddressDetails;

    /**
     * Stores the arguments unchanged; binding a recycled item view by hand this way skips the id
     * checks bind() performs.
     */
    public ItemAddressBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatTextView tvAddressNumber, @NonNull AppCompatTextView tvDefault, @NonNull AppCompatTextView tvMyAddress, @NonNull AppCompatTextView tvMyAddressDetails) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.tvAddressNumber = tvAddressNumber;
        this.tvDefault = tvDefault;
        this.tvMyAddress = tvMyAddress;
        this.tvMyAddressDetails = tvMyAddressDetails;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the row's root layout params are resolved without a container; list
     * items usually use the parent overloads instead.
     */
    @NonNull
    public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * Passing the parent with attach false lets the inflater build layout params from it while
     * leaving the actual attaching to the caller or the code below.
     */
    @NonNull
    public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_address, parent, false);
        // For a RecyclerView item the flag should stay false, since the RecyclerView adds item
        // views itself; with true and a null parent this line throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches under rootView; the first null breaks out with id still naming that
     * lookup.
     */
    @NonNull
    public static ItemAddressBinding bind(@NonNull View rootView) {
        // Assigned as the first statement of the block, so the compiler accepts it without an
        // initial value.
        int id;
        missingId: {
            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }
            id = R.id.tv_address_number;
            AppCompatTextView tvAddressNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressNumber == null) {
                break missingId;
            }
            id = R.id.tv_default;
            AppCompatTextView tvDefault = ViewBindings.findChildViewById(rootView, id);
            if (tvDefault == null) {
                break missingId;
            }
            id = R.id.tv_my_address;
            AppCompatTextView tvMyAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvMyAddress == null) {
                break missingId;
            }
            id = R.id.tv_my_address_details;
            AppCompatTextView tvMyAddressDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvMyAddressDetails == null) {
                break missingId;
            }
            // Throws ClassCastException if item_address's root is not a ConstraintLayout, even
            // after all five children were found.
            return new ItemAddressBinding((ConstraintLayout) rootView, constraintLayout, tvAddressNumber, tvDefault, tvMyAddress, tvMyAddressDetails);
        }
        // Example: with tv_default absent, constraint_layout and tv_address_number are found, id
        // stays R.id.tv_default and the message ends with its package:id/tv_default name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
