/*
 * Inflates the configuration layout and binds its configure text button, a dynamic container, a
 * progress bar and an included Wi-Fi settings layout, the last wrapped in its own
 * WifiSettingsBinding. The two shorter inflate overloads fall through to the three-argument one
 * with no attach, which inflates and then calls bind. bind checks the views in a fixed order and
 * throws at the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class FragmentIrisConfigurationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView btConfigure;

    @NonNull
    public final ConstraintLayout clDynamic;

    @NonNull
    public final ProgressBar vgProgressDialog;

    @NonNull
    public final WifiSettingsBinding wifiLayout;

    public FragmentIrisConfigurationBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView btConfigure, @NonNull ConstraintLayout clDynamic, @NonNull ProgressBar vgProgressDialog, @NonNull WifiSettingsBinding wifiLayout) {
        this.rootView = rootView;
        this.btConfigure = btConfigure;
        this.clDynamic = clDynamic;
        this.vgProgressDialog = vgProgressDialog;
        this.wifiLayout = wifiLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIrisConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflated root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIrisConfigurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static FragmentIrisConfigurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding afterwards gives the root the parent's layout params in
        // both cases; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_iris_configuration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIrisConfigurationBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID it looks for before the lookup, so on break id names the view
        // that failed: if bt_configure is found but cl_dynamic is not, the message names
        // cl_dynamic and later views are never searched.
        missingId: {
            id = R.id.bt_configure;
            AppCompatTextView btConfigure = ViewBindings.findChildViewById(rootView, id);
            if (btConfigure == null) {
                break missingId;
            }
            id = R.id.cl_dynamic;
            ConstraintLayout clDynamic = ViewBindings.findChildViewById(rootView, id);
            if (clDynamic == null) {
                break missingId;
            }
            id = R.id.vg_progress_dialog;
            ProgressBar vgProgressDialog = ViewBindings.findChildViewById(rootView, id);
            if (vgProgressDialog == null) {
                break missingId;
            }
            id = R.id.wifi_layout;
            View wifiLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiLayout == null) {
                break missingId;
            }
            // The included layout's root is turned into a nested binding, so its inner views are
            // reached through wifiLayout rather than through this class.
            WifiSettingsBinding binding_wifiLayout = WifiSettingsBinding.bind(wifiLayout);
            return new FragmentIrisConfigurationBinding((ConstraintLayout) rootView, btConfigure, clDynamic, vgProgressDialog, binding_wifiLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
