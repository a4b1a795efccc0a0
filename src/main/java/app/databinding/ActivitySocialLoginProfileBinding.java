/*
 * Collects typed references to the views of the activity_social_login_profile layout, so callers
 * skip repeated lookups. An instance comes only from bind, either called on an existing view tree
 * or reached through inflate, which first builds the tree and then passes its root to bind. bind
 * checks that each required view exists before handing them to the private constructor. Every
 * field of a returned binding is therefore non-null, and all fields are final.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smart.view.custom.VgTextInputEditText;
import com.lorriro.smartv2.R;

/**
 * The profile form after a social login (activity_social_login_profile), with the views typed as
 * the screen and its collector read them; its field names are those of FormBinding's input form
 * (type 0): panelC country, seekBarA name, seekBarB email, valueA phone, valueC..valueF the
 * country, email, name and phone layouts, button submit, panelB the logout card in clLogout.
 */
public final class ActivitySocialLoginProfileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button button;
    @NonNull
    public final CardView panelB;
    @NonNull
    public final TextInputEditText panelC;
    @NonNull
    public final VgTextInputEditText seekBarA;
    @NonNull
    public final TextInputEditText seekBarB;
    @NonNull
    public final VgTextInputEditText valueA;
    @NonNull
    public final TextInputLayout valueC;
    @NonNull
    public final TextInputLayout valueD;
    @NonNull
    public final TextInputLayout valueE;
    @NonNull
    public final TextInputLayout valueF;
    @NonNull
    public final ConstraintLayout clLogout;

    private ActivitySocialLoginProfileBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
            @NonNull CardView panelB, @NonNull TextInputEditText panelC, @NonNull VgTextInputEditText seekBarA,
            @NonNull TextInputEditText seekBarB, @NonNull VgTextInputEditText valueA, @NonNull TextInputLayout valueC,
            @NonNull TextInputLayout valueD, @NonNull TextInputLayout valueE, @NonNull TextInputLayout valueF,
            @NonNull ConstraintLayout clLogout) {
        this.rootView = rootView;
        this.button = button;
        this.panelB = panelB;
        this.panelC = panelC;
        this.seekBarA = seekBarA;
        this.seekBarB = seekBarB;
        this.valueA = valueA;
        this.valueC = valueC;
        this.valueD = valueD;
        this.valueE = valueE;
        this.valueF = valueF;
        this.clLogout = clLogout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySocialLoginProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no container to resolve the root's layout_
        // attributes against, so those parameters are dropped. Use the three-argument form when
        // the root will go into a known parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySocialLoginProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes attachToRoot false even when attaching. The parent still supplies layout
        // parameters, and inflate returns the inflated root rather than the parent; attaching is
        // then done by hand below.
        View root = inflater.inflate(R.layout.activity_social_login_profile, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySocialLoginProfileBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its resource ID in id before the lookup and breaks out on a null
        // result, so after the block id names the first view that was not found. The lookup order
        // decides which ID is reported when several are missing.
        missingId: {
            id = R.id.btn_social_submit;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) break missingId;
            id = R.id.cv_social_logout;
            CardView panelB = ViewBindings.findChildViewById(rootView, id);
            if (panelB == null) break missingId;
            id = R.id.et_social_country;
            TextInputEditText panelC = ViewBindings.findChildViewById(rootView, id);
            if (panelC == null) break missingId;
            id = R.id.et_social_name;
            VgTextInputEditText seekBarA = ViewBindings.findChildViewById(rootView, id);
            if (seekBarA == null) break missingId;
            id = R.id.et_social_email;
            TextInputEditText seekBarB = ViewBindings.findChildViewById(rootView, id);
            if (seekBarB == null) break missingId;
            id = R.id.et_social_mobile;
            VgTextInputEditText valueA = ViewBindings.findChildViewById(rootView, id);
            if (valueA == null) break missingId;
            id = R.id.til_social_country;
            TextInputLayout valueC = ViewBindings.findChildViewById(rootView, id);
            if (valueC == null) break missingId;
            id = R.id.til_social_email;
            TextInputLayout valueD = ViewBindings.findChildViewById(rootView, id);
            if (valueD == null) break missingId;
            id = R.id.til_social_name;
            TextInputLayout valueE = ViewBindings.findChildViewById(rootView, id);
            if (valueE == null) break missingId;
            id = R.id.til_social_mobile;
            TextInputLayout valueF = ViewBindings.findChildViewById(rootView, id);
            if (valueF == null) break missingId;
            id = R.id.cl_logout;
            ConstraintLayout clLogout = ViewBindings.findChildViewById(rootView, id);
            if (clLogout == null) break missingId;
            // The cast runs only after all eleven lookups succeed; a root that is not a
            // ConstraintLayout fails here with a ClassCastException.
            return new ActivitySocialLoginProfileBinding((ConstraintLayout) rootView, button, panelB, panelC, seekBarA,
                    seekBarB, valueA, valueC, valueD, valueE, valueF, clLogout);
        }
        // Reached only through a break. Example: if et_social_email is absent, the first four
        // lookups succeed, id is then R.id.et_social_email, and getResourceName gives a name of
        // the form package:id/et_social_email for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
