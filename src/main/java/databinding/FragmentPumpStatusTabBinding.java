/*
 * Binds the fragment_pump_status_tab layout: three ConstraintLayout sections, a CardView, four
 * image views, a VgWaterLevelView, four text views, two plain views and a SwitchCompat. inflate
 * creates the tree from the layout resource and passes it to bind. bind looks up all sixteen
 * children by id in declaration order, throws NullPointerException naming the first absent id, and
 * otherwise builds an immutable binding. getRoot returns the root handed to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import com.lorriro.smart.view.custom.VgWaterLevelView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

/**
 * Fields are final and set once. bind is the only shown path that checks every field is non-null.
 */
public final class FragmentPumpStatusTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A typed field also constrains the class of the view: if the view with id cl_left is not a
     * ConstraintLayout, the generic lookup assignment fails with ClassCastException, not with the
     * missing-view exception.
     */
    @NonNull
    public final ConstraintLayout clLeft;

    @NonNull
    public final ConstraintLayout clPower;

    @NonNull
    public final ConstraintLayout clRight;

    @NonNull
    public final AppCompatImageView connectionIcon;

    @NonNull
    public final CardView cvPower;

    @NonNull
    public final AppCompatImageView ivConnectivity;

    @NonNull
    public final AppCompatImageView ivCvBg;

    @NonNull
    public final AppCompatImageView ivProductInfo;

    /**
     * Typed as a plain View, so any view class with id mask satisfies bind.
     */
    @NonNull
    public final View mask;

    /**
     * The view with id pump_water_level must be a VgWaterLevelView or a subclass for the
     * assignment in bind to succeed.
     */
    @NonNull
    public final VgWaterLevelView pumpWaterLevel;

    @NonNull
    public final AppCompatTextView tvAutoFillLabel;

    @NonNull
    public final AppCompatTextView tvPumpStatus;

    @NonNull
    public final AppCompatTextView tvWaterLevel;

    @NonNull
    public final AppCompatTextView tvWaterPumpLabel;

    /**
     * Also a plain View, so bind accepts any view class for this id.
     */
    @NonNull
    public final View vwAutoModeBuzzer;

    /**
     * Declared last and looked up last in bind, so its absence is reported only when all fifteen
     * other children exist.
     */
    @NonNull
    public final SwitchCompat autoSwitch;

    /**
     * Stores all seventeen arguments, the root plus sixteen children, without checks.
     */
    public FragmentPumpStatusTabBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLeft, @NonNull ConstraintLayout clPower, @NonNull ConstraintLayout clRight, @NonNull AppCompatImageView connectionIcon, @NonNull CardView cvPower, @NonNull AppCompatImageView ivConnectivity, @NonNull AppCompatImageView ivCvBg, @NonNull AppCompatImageView ivProductInfo, @NonNull View mask, @NonNull VgWaterLevelView pumpWaterLevel, @NonNull AppCompatTextView tvAutoFillLabel, @NonNull AppCompatTextView tvPumpStatus, @NonNull AppCompatTextView tvWaterLevel, @NonNull AppCompatTextView tvWaterPumpLabel, @NonNull View vwAutoModeBuzzer, @NonNull SwitchCompat autoSwitch) {
        this.rootView = rootView;
        this.clLeft = clLeft;
        this.clPower = clPower;
        this.clRight = clRight;
        this.connectionIcon = connectionIcon;
        this.cvPower = cvPower;
        this.ivConnectivity = ivConnectivity;
        this.ivCvBg = ivCvBg;
        this.ivProductInfo = ivProductInfo;
        this.mask = mask;
        this.pumpWaterLevel = pumpWaterLevel;
        this.tvAutoFillLabel = tvAutoFillLabel;
        this.tvPumpStatus = tvPumpStatus;
        this.tvWaterLevel = tvWaterLevel;
        this.tvWaterPumpLabel = tvWaterPumpLabel;
        this.vwAutoModeBuzzer = vwAutoModeBuzzer;
        this.autoSwitch = autoSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the XML root gets no layout params from a parent and is not
     * attached.
     */
    @NonNull
    public static FragmentPumpStatusTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only to generate layout params. The view is not added to it.
     */
    @NonNull
    public static FragmentPumpStatusTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * LayoutInflater.inflate is always called with false, so root is the layout's own root.
     * Attaching then happens through addView, which requires parent to be non-null when
     * attachToParent is true.
     */
    @NonNull
    public static FragmentPumpStatusTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pump_status_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup stores its id in id first. For example, if every view up to cv_power exists but
     * iv_connectivity does not, id is R.id.iv_connectivity at the break, and that name appears in
     * the exception.
     */
    @NonNull
    public static FragmentPumpStatusTabBinding bind(@NonNull View rootView) {
        int id;
        // break missingId leaves the block before the constructor runs. Only the path where every
        // view is found reaches the return.
        missingId: {
            // The id must be assigned before the lookup; otherwise the throw would report the
            // previously checked id.
            id = R.id.cl_left;
            ConstraintLayout clLeft = ViewBindings.findChildViewById(rootView, id);
            if (clLeft == null) {
                break missingId;
            }
            id = R.id.cl_power;
            ConstraintLayout clPower = ViewBindings.findChildViewById(rootView, id);
            if (clPower == null) {
                break missingId;
            }
            id = R.id.cl_right;
            ConstraintLayout clRight = ViewBindings.findChildViewById(rootView, id);
            if (clRight == null) {
                break missingId;
            }
            id = R.id.connection_icon;
            AppCompatImageView connectionIcon = ViewBindings.findChildViewById(rootView, id);
            if (connectionIcon == null) {
                break missingId;
            }
            id = R.id.cv_power;
            CardView cvPower = ViewBindings.findChildViewById(rootView, id);
            if (cvPower == null) {
                break missingId;
            }
            id = R.id.iv_connectivity;
            AppCompatImageView ivConnectivity = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectivity == null) {
                break missingId;
            }
            id = R.id.iv_cv_bg;
            AppCompatImageView ivCvBg = ViewBindings.findChildViewById(rootView, id);
            if (ivCvBg == null) {
                break missingId;
            }
            id = R.id.iv_product_info;
            AppCompatImageView ivProductInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivProductInfo == null) {
                break missingId;
            }
            // Even though the type is View, a missing mask still breaks out and throws, like every
            // typed lookup.
            id = R.id.mask;
            View mask = ViewBindings.findChildViewById(rootView, id);
            if (mask == null) {
                break missingId;
            }
            id = R.id.pump_water_level;
            VgWaterLevelView pumpWaterLevel = ViewBindings.findChildViewById(rootView, id);
            if (pumpWaterLevel == null) {
                break missingId;
            }
            id = R.id.tv_auto_fill_label;
            AppCompatTextView tvAutoFillLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoFillLabel == null) {
                break missingId;
            }
            id = R.id.tv_pump_status;
            AppCompatTextView tvPumpStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvPumpStatus == null) {
                break missingId;
            }
            id = R.id.tv_water_level;
            AppCompatTextView tvWaterLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvWaterLevel == null) {
                break missingId;
            }
            id = R.id.tv_water_pump_label;
            AppCompatTextView tvWaterPumpLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvWaterPumpLabel == null) {
                break missingId;
            }
            id = R.id.vw_auto_mode_buzzer;
            View vwAutoModeBuzzer = ViewBindings.findChildViewById(rootView, id);
            if (vwAutoModeBuzzer == null) {
                break missingId;
            }
            id = R.id.auto_switch;
            SwitchCompat autoSwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoSwitch == null) {
                break missingId;
            }
            // The root is cast to ConstraintLayout. A layout whose root element is another type
            // fails here even if all children were found.
            return new FragmentPumpStatusTabBinding((ConstraintLayout) rootView, clLeft, clPower, clRight, connectionIcon, cvPower, ivConnectivity, ivCvBg, ivProductInfo, mask, pumpWaterLevel, tvAutoFillLabel, tvPumpStatus, tvWaterLevel, tvWaterPumpLabel, vwAutoModeBuzzer, autoSwitch);
        }
        // Resolves the numeric id to a resource name so the message identifies the view by its
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
