/*
 * Binds the fragment_contact_us layout to typed fields: one nested ConstraintLayout and six text
 * views. inflate builds the layout and defers to bind. bind resolves each child by id, stops at
 * the first one not found and throws NullPointerException naming it; otherwise it constructs the
 * binding. getRoot returns the same root that bind received.
 */
package databinding;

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

/**
 * All references are final and set once. Holding this object keeps the whole view tree reachable.
 */
public final class FragmentContactUsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as ConstraintLayout, so the view with id cl_search must be that class or a subclass,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout clSearch;

    /**
     * There are two separate customer-care text views, and bind requires both ids. Dropping either
     * one from the layout makes bind throw.
     */
    @NonNull
    public final AppCompatTextView tvCustomerCareNumber1;

    @NonNull
    public final AppCompatTextView tvCustomerCareNumber2;

    @NonNull
    public final AppCompatTextView tvEmail;

    @NonNull
    public final AppCompatTextView tvOfficeAddress;

    @NonNull
    public final AppCompatTextView tvQuickHelpNumber;

    @NonNull
    public final AppCompatTextView tvWhatsappNumber;

    /**
     * Stores the eight arguments as given without validating them. Only the bind path proves that
     * each one is non-null.
     */
    public FragmentContactUsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clSearch, @NonNull AppCompatTextView tvCustomerCareNumber1, @NonNull AppCompatTextView tvCustomerCareNumber2, @NonNull AppCompatTextView tvEmail, @NonNull AppCompatTextView tvOfficeAddress, @NonNull AppCompatTextView tvQuickHelpNumber, @NonNull AppCompatTextView tvWhatsappNumber) {
        this.rootView = rootView;
        this.clSearch = clSearch;
        this.tvCustomerCareNumber1 = tvCustomerCareNumber1;
        this.tvCustomerCareNumber2 = tvCustomerCareNumber2;
        this.tvEmail = tvEmail;
        this.tvOfficeAddress = tvOfficeAddress;
        this.tvQuickHelpNumber = tvQuickHelpNumber;
        this.tvWhatsappNumber = tvWhatsappNumber;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout attributes on the XML root are not applied as layout params, and
     * the view stays unattached.
     */
    @NonNull
    public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * Inflation never attaches, so the returned root is the layout's own root. Attaching is done
     * separately through addView, and that step needs a non-null parent whenever attachToParent is
     * true.
     */
    @NonNull
    public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of the lookups decides which id is reported when several are absent: cl_search is
     * checked first, then the six text views in declaration order.
     */
    @NonNull
    public static FragmentContactUsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cl_search;
            ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
            if (clSearch == null) {
                break missingId;
            }
            // id is assigned before each lookup so that the throw after the block can still read
            // which lookup failed.
            id = R.id.tv_customer_care_number1;
            AppCompatTextView tvCustomerCareNumber1 = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomerCareNumber1 == null) {
                break missingId;
            }
            id = R.id.tv_customer_care_number2;
            AppCompatTextView tvCustomerCareNumber2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomerCareNumber2 == null) {
                break missingId;
            }
            id = R.id.tv_email;
            AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }
            id = R.id.tv_office_address;
            AppCompatTextView tvOfficeAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvOfficeAddress == null) {
                break missingId;
            }
            id = R.id.tv_quick_help_number;
            AppCompatTextView tvQuickHelpNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvQuickHelpNumber == null) {
                break missingId;
            }
            id = R.id.tv_whatsapp_number;
            AppCompatTextView tvWhatsappNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvWhatsappNumber == null) {
                break missingId;
            }
            // The cast of the root to ConstraintLayout throws ClassCastException if the layout's
            // root element is of another type.
            return new FragmentContactUsBinding((ConstraintLayout) rootView, clSearch, tvCustomerCareNumber1, tvCustomerCareNumber2, tvEmail, tvOfficeAddress, tvQuickHelpNumber, tvWhatsappNumber);
        }
        // The message is the fixed prefix followed by the full resource name of the id that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
