/*
 * Binds the fragment_sign_up_country_selection layout to typed fields: a next button, name and
 * country edit texts with their TextInputLayouts, a login text view and two views held as plain
 * View. inflate inflates the layout and delegates to bind. bind finds the eight children by id,
 * throws NullPointerException with the resource name of the first one absent, and constructs the
 * binding once all are present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smartv2.R;

/**
 * All nine fields are final and assigned once in the constructor.
 */
public final class FragmentSignUpCountrySelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnNext;

    @NonNull
    public final TextInputEditText etCountry;

    @NonNull
    public final TextInputEditText etName;

    /**
     * Typed as a plain View, so any view class with this id satisfies bind, and callers get only
     * View methods without a cast.
     */
    @NonNull
    public final View ibFacebook;

    /**
     * Also a plain View, handled the same way as the field above.
     */
    @NonNull
    public final View ibGoogle;

    @NonNull
    public final AppCompatTextView tvLogin;

    /**
     * The two layouts are declared after the edit texts and looked up last. A missing edit text is
     * therefore reported before a missing layout.
     */
    @NonNull
    public final TextInputLayout countryLayout;

    @NonNull
    public final TextInputLayout nameLayout;

    /**
     * Stores the nine arguments as given. Direct callers must ensure none of them is null, because
     * only bind checks that.
     */
    public FragmentSignUpCountrySelectionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext, @NonNull TextInputEditText etCountry, @NonNull TextInputEditText etName, @NonNull View ibFacebook, @NonNull View ibGoogle, @NonNull AppCompatTextView tvLogin, @NonNull TextInputLayout countryLayout, @NonNull TextInputLayout nameLayout) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.etCountry = etCountry;
        this.etName = etName;
        this.ibFacebook = ibFacebook;
        this.ibGoogle = ibGoogle;
        this.tvLogin = tvLogin;
        this.countryLayout = countryLayout;
        this.nameLayout = nameLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout attributes of the XML root are not converted into layout params,
     * and the view is not attached.
     */
    @NonNull
    public static FragmentSignUpCountrySelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params. The view is not added to it.
     */
    @NonNull
    public static FragmentSignUpCountrySelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * The inflater never attaches, so root is the inflated layout itself. Attaching is done with
     * addView afterwards and needs a non-null parent when attachToParent is true.
     */
    @NonNull
    public static FragmentSignUpCountrySelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sign_up_country_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order is btn_next, et_country, et_name, the two plain views, tv_login,
     * country_layout and then name_layout. If both et_name and name_layout are missing, id is
     * R.id.et_name at the break, so only et_name is named.
     */
    @NonNull
    public static FragmentSignUpCountrySelectionBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: any failed lookup jumps past the return to the throw below.
        missingId: {
            id = R.id.btn_next;
            Button btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }
            id = R.id.et_country;
            TextInputEditText etCountry = ViewBindings.findChildViewById(rootView, id);
            if (etCountry == null) {
                break missingId;
            }
            id = R.id.et_name;
            TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }
            id = R.id.ib_facebook;
            View ibFacebook = ViewBindings.findChildViewById(rootView, id);
            if (ibFacebook == null) {
                break missingId;
            }
            id = R.id.ib_google;
            View ibGoogle = ViewBindings.findChildViewById(rootView, id);
            if (ibGoogle == null) {
                break missingId;
            }
            id = R.id.tv_login;
            AppCompatTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvLogin == null) {
                break missingId;
            }
            id = R.id.country_layout;
            TextInputLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
            if (countryLayout == null) {
                break missingId;
            }
            id = R.id.name_layout;
            TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }
            // The cast requires the root element to be a ConstraintLayout, or it throws
            // ClassCastException after all lookups have passed.
            return new FragmentSignUpCountrySelectionBinding((ConstraintLayout) rootView, btnNext, etCountry, etName, ibFacebook, ibGoogle, tvLogin, countryLayout, nameLayout);
        }
        // Builds the message from a fixed prefix and the full resource name of the last id
        // assigned before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
