/*
 * Binds a Wi-Fi settings screen in one of three layouts, with variant 0, 1 or 2 fixed by the
 * constructor used, and the ConstraintLayout root returned by getRoot for each. bind looks up the
 * required children of an already inflated view by id, in a fixed order, and builds variant 2 from
 * them. inflate inflates the layout resource and hands the result to bind. Fields shared by the
 * variants are typed broadly, so callers cast them according to variant.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smart.view.custom.VgTextInputEditText;
import com.lorriro.smartv2.R;

/**
 * Binding для нескольких макетов; variant указывает, какой из них.
 */
public final class WifiSettingsBinding implements ViewBinding {

    public final ConstraintLayout layout;
    /**
     * A Button in variants 0 and 2 and a ConstraintLayout in variant 1.
     */
    public final View saveButton;
    /**
     * A CardView in variants 0 and 1, and the security mode text input in variant 2.
     */
    public final View securityModeField;
    public final ImageView infoIcon;
    public final AppCompatTextView helperText;
    public final AppCompatTextView searchInfoText;
    /**
     * Along with passwordField, an AppCompatTextView in variants 0 and 1 and a VgTextInputEditText
     * in variant 2.
     */
    public final TextView ssidField;
    public final TextView passwordField;
    /**
     * Along with passwordLayout, a text view in variant 0, a RecyclerView or an untyped View in
     * variant 1, and a TextInputLayout in variant 2.
     */
    public final View ssidLayout;
    public final View passwordLayout;
    public final int variant;

    /**
     * Variant 0: every text slot, including ssidLayout and passwordLayout, takes an
     * AppCompatTextView.
     */
    public WifiSettingsBinding(@NonNull ConstraintLayout layout, @NonNull Button saveButton,
                               @NonNull CardView securityModeField, @NonNull AppCompatImageView infoIcon,
                               @NonNull AppCompatTextView helperText, @NonNull AppCompatTextView searchInfoText,
                               @NonNull AppCompatTextView ssidField, @NonNull AppCompatTextView passwordField,
                               @NonNull AppCompatTextView ssidLayout, @NonNull AppCompatTextView passwordLayout) {
        this.variant = 0;
        this.layout = layout;
        this.saveButton = saveButton;
        this.securityModeField = securityModeField;
        this.infoIcon = infoIcon;
        this.helperText = helperText;
        this.searchInfoText = searchInfoText;
        this.ssidField = ssidField;
        this.passwordField = passwordField;
        this.ssidLayout = ssidLayout;
        this.passwordLayout = passwordLayout;
    }

    /**
     * Variant 1: ssidLayout is a RecyclerView and passwordLayout any view. The ConstraintLayout in
     * the second position separates this overload from the other two.
     */
    public WifiSettingsBinding(@NonNull ConstraintLayout layout, @NonNull ConstraintLayout saveButton,
                                @NonNull CardView securityModeField, @NonNull ImageView infoIcon,
                                @NonNull RecyclerView ssidLayout, @NonNull View passwordLayout,
                                @NonNull AppCompatTextView helperText, @NonNull AppCompatTextView searchInfoText,
                                @NonNull AppCompatTextView ssidField, @NonNull AppCompatTextView passwordField) {
        this.variant = 1;
        this.layout = layout;
        this.saveButton = saveButton;
        this.securityModeField = securityModeField;
        this.infoIcon = infoIcon;
        this.ssidLayout = ssidLayout;
        this.passwordLayout = passwordLayout;
        this.helperText = helperText;
        this.searchInfoText = searchInfoText;
        this.ssidField = ssidField;
        this.passwordField = passwordField;
    }

    /**
     * Variant 2, chosen by bind because its argument types are the only ones that match the text
     * inputs bind finds.
     */
    public WifiSettingsBinding(@NonNull ConstraintLayout layout, @NonNull Button saveButton,
                                @NonNull VgTextInputEditText securityModeField,
                                @NonNull VgTextInputEditText ssidField, @NonNull VgTextInputEditText passwordField,
                                @NonNull AppCompatImageView infoIcon, @NonNull TextInputLayout ssidLayout,
                                @NonNull TextInputLayout passwordLayout, @NonNull AppCompatTextView helperText,
                                @NonNull AppCompatTextView searchInfoText) {
        this.variant = 2;
        this.layout = layout;
        this.saveButton = saveButton;
        this.securityModeField = securityModeField;
        this.ssidField = ssidField;
        this.passwordField = passwordField;
        this.infoIcon = infoIcon;
        this.ssidLayout = ssidLayout;
        this.passwordLayout = passwordLayout;
        this.helperText = helperText;
        this.searchInfoText = searchInfoText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Variant 2 takes the default branch and still returns layout.
        switch (variant) {
            case 0:
            case 1:
            default:
                return layout;
        }
    }

    /**
     * view must be a ConstraintLayout, since it is cast to become layout.
     */
    @NonNull
    public static WifiSettingsBinding bind(@NonNull View view) {
        int id;
        // Lookups run in a fixed order and stop at the first miss. id always holds the id being
        // looked up, so the exception names exactly that view.
        missingId: {
            id = R.id.bt_save;
            Button saveButton = ViewBindings.findChildViewById(view, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.cl_info;
            ConstraintLayout clInfo = ViewBindings.findChildViewById(view, id);
            if (clInfo == null) {
                break missingId;
            }

            id = R.id.et_security_mode;
            VgTextInputEditText etSecurityMode = ViewBindings.findChildViewById(view, id);
            if (etSecurityMode == null) {
                break missingId;
            }

            id = R.id.et_ssid;
            VgTextInputEditText etSsid = ViewBindings.findChildViewById(view, id);
            if (etSsid == null) {
                break missingId;
            }

            id = R.id.et_ssid_password;
            VgTextInputEditText etSsidPassword = ViewBindings.findChildViewById(view, id);
            if (etSsidPassword == null) {
                break missingId;
            }

            id = R.id.iv_info;
            AppCompatImageView ivInfo = ViewBindings.findChildViewById(view, id);
            if (ivInfo == null) {
                break missingId;
            }

            id = R.id.tl_ssid;
            TextInputLayout tlSsid = ViewBindings.findChildViewById(view, id);
            if (tlSsid == null) {
                break missingId;
            }

            id = R.id.tl_ssid_password;
            TextInputLayout tlSsidPassword = ViewBindings.findChildViewById(view, id);
            if (tlSsidPassword == null) {
                break missingId;
            }

            id = R.id.tl_wifi_security_mode;
            TextInputLayout tlWifiSecurityMode = ViewBindings.findChildViewById(view, id);
            if (tlWifiSecurityMode == null) {
                break missingId;
            }

            id = R.id.tv_prod_nick_helper;
            AppCompatTextView tvProdNickHelper = ViewBindings.findChildViewById(view, id);
            if (tvProdNickHelper == null) {
                break missingId;
            }

            id = R.id.tv_search_info;
            AppCompatTextView tvSearchInfo = ViewBindings.findChildViewById(view, id);
            if (tvSearchInfo == null) {
                break missingId;
            }

            // Maps et_security_mode to securityModeField, et_ssid to ssidField and
            // et_ssid_password to passwordField. It maps iv_info to infoIcon, tl_ssid and
            // tl_ssid_password to the two layout fields, tv_prod_nick_helper to helperText and
            // tv_search_info to searchInfoText.
            return new WifiSettingsBinding((ConstraintLayout) view, saveButton, etSecurityMode, etSsid,
                    etSsidPassword, ivInfo, tlSsid, tlSsidPassword, tvProdNickHelper, tvSearchInfo);
        }
        // getResourceName gives the full resource name. For example, with every view present
        // except tv_search_info, the message ends in id/tv_search_info.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static WifiSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                              @androidx.annotation.Nullable ViewGroup parent) {
        // Inflated detached, so parent, which may be null, only supplies layout params and never
        // receives the view.
        View root = inflater.inflate(R.layout.fragment_wifi_settings, parent, false);
        return bind(root);
    }

}
