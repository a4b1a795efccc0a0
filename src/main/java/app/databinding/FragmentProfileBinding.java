/*
 * Inflates the profile layout and binds eight views: the address row and its text, the name, email
 * and mobile texts, a status icon each for email and mobile, and the profile image. The inflate
 * overloads all end in the three-argument form, which inflates without attaching, adds to the
 * parent if asked and calls bind. bind looks each view up in a fixed order and throws at the first
 * one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.lorriro.smartv2.R;

public final class FragmentProfileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clMyAddress;

    /**
     * Holds the text view found under tv_name.
     */
    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final AppCompatTextView tvEmail;

    @NonNull
    public final AppCompatTextView tvMobile;

    @NonNull
    public final AppCompatImageView ivEmailStatus;

    @NonNull
    public final AppCompatImageView ivMobileStatus;

    /**
     * Holds the ShapeableImageView found under iv_profile_img.
     */
    @NonNull
    public final ShapeableImageView listView;

    /**
     * Holds the text view found under tv_my_address.
     */
    @NonNull
    public final AppCompatTextView extraView;

    public FragmentProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMyAddress, @NonNull AppCompatTextView footerText, @NonNull AppCompatTextView tvEmail, @NonNull AppCompatTextView tvMobile, @NonNull AppCompatImageView ivEmailStatus, @NonNull AppCompatImageView ivMobileStatus, @NonNull ShapeableImageView listView, @NonNull AppCompatTextView extraView) {
        this.rootView = rootView;
        this.clMyAddress = clMyAddress;
        this.footerText = footerText;
        this.tvEmail = tvEmail;
        this.tvMobile = tvMobile;
        this.ivEmailStatus = ivEmailStatus;
        this.ivMobileStatus = ivMobileStatus;
        this.listView = listView;
        this.extraView = extraView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach: the root is inflated on its own, with no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with false and then adding gives the root the parent's
        // layout params in both cases; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in constructor-argument order and each stores its ID first; if tv_email and
        // tv_mobile were both missing, the break happens at tv_email, so the message names only
        // tv_email and fixing it may reveal the next.
        missingId: {
            id = R.id.cl_my_address;
            ConstraintLayout clMyAddress = ViewBindings.findChildViewById(rootView, id);
            if (clMyAddress == null) {
                break missingId;
            }
            id = R.id.tv_name;
            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }
            id = R.id.tv_email;
            AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }
            id = R.id.tv_mobile;
            AppCompatTextView tvMobile = ViewBindings.findChildViewById(rootView, id);
            if (tvMobile == null) {
                break missingId;
            }
            id = R.id.iv_email_status;
            AppCompatImageView ivEmailStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivEmailStatus == null) {
                break missingId;
            }
            id = R.id.iv_mobile_status;
            AppCompatImageView ivMobileStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivMobileStatus == null) {
                break missingId;
            }
            id = R.id.iv_profile_img;
            ShapeableImageView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = R.id.tv_my_address;
            AppCompatTextView extraView = ViewBindings.findChildViewById(rootView, id);
            if (extraView == null) {
                break missingId;
            }
            // Reached only when all eight lookups succeed; the root is cast to ConstraintLayout,
            // so a layout with a different root type fails here with a ClassCastException.
            return new FragmentProfileBinding((ConstraintLayout) rootView, clMyAddress, footerText, tvEmail, tvMobile, ivEmailStatus, ivMobileStatus, listView, extraView);
        }
        // The stored id is turned into its resource name so the NullPointerException says which
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
