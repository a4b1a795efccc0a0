/*
 * Builds and holds the stabilizer status tab: voltage and energy gauges, power and temperature
 * controls, fan-speed and AC-mode inputs, and their labels. inflate turns
 * R.layout.fragment_stabilizer_status_tab into a view tree, optionally adds it to a parent, and
 * passes the root to bind. bind looks up each required child by id, in a fixed order, and stops at
 * the first one not found. When all 33 lookups succeed, bind hands them with the root to the
 * constructor. Otherwise it throws, naming the id that failed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import com.github.anastr.speedviewlib.SpeedView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smartv2.R;

public final class FragmentStabilizerStatusTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatAutoCompleteTextView atvAcMode;

    /**
     * cgAcMode and cgFanSpeed are typed only as View, so they give just the generic View API.
     */
    @NonNull
    public final View cgAcMode;

    @NonNull
    public final View cgFanSpeed;

    @NonNull
    public final ConstraintLayout clPower;

    @NonNull
    public final CardView cvEnergyUsage;

    @NonNull
    public final CardView cvMinusBtn;

    @NonNull
    public final CardView cvPlusBtn;

    @NonNull
    public final CardView cvPower;

    @NonNull
    public final CardView cvTemperatureControl;

    @NonNull
    public final AppCompatImageView ivConnectivity;

    @NonNull
    public final AppCompatImageView ivMinusBtn;

    @NonNull
    public final AppCompatImageView ivPlusBtn;

    @NonNull
    public final AppCompatImageView ivProductInfo;

    /**
     * Fan speed comes from a SeekBar, so its value is an int progress within the bar's configured
     * range.
     */
    @NonNull
    public final SeekBar sbFanSpeed;

    /**
     * svEnergyUsage, svInput and svOutput are SpeedView gauges from the speedviewlib library.
     */
    @NonNull
    public final SpeedView svEnergyUsage;

    @NonNull
    public final SpeedView svInput;

    @NonNull
    public final SpeedView svOutput;

    @NonNull
    public final TextInputLayout tilAcMode;

    @NonNull
    public final AppCompatTextView tvAcControlLabel;

    @NonNull
    public final AppCompatTextView tvAcModeLabel;

    @NonNull
    public final AppCompatTextView tvAutoLabel;

    @NonNull
    public final AppCompatTextView tvFanSpeedLabel;

    @NonNull
    public final AppCompatTextView tvHighLabel;

    @NonNull
    public final AppCompatTextView tvInputLabel;

    @NonNull
    public final AppCompatTextView tvInputVolt;

    @NonNull
    public final AppCompatTextView tvLowLabel;

    @NonNull
    public final AppCompatTextView tvMediumLabel;

    @NonNull
    public final AppCompatTextView tvOutputLabel;

    @NonNull
    public final AppCompatTextView tvOutputVolt;

    @NonNull
    public final AppCompatTextView tvTemperatureLabel;

    @NonNull
    public final AppCompatTextView tvTemperatureValue;

    /**
     * A plain View, looked up under R.id.mask.
     */
    @NonNull
    public final View mask;

    /**
     * Looked up under R.id.iv_power, not an id matching the field name.
     */
    @NonNull
    public final AppCompatImageView powerImage;

    /**
     * Takes the root plus the 33 views in the same order that bind finds them. Many share a type,
     * such as fifteen AppCompatTextView and four CardView, so misordered arguments compile.
     */
    public FragmentStabilizerStatusTabBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatAutoCompleteTextView atvAcMode, @NonNull View cgAcMode, @NonNull View cgFanSpeed, @NonNull ConstraintLayout clPower, @NonNull CardView cvEnergyUsage, @NonNull CardView cvMinusBtn, @NonNull CardView cvPlusBtn, @NonNull CardView cvPower, @NonNull CardView cvTemperatureControl, @NonNull AppCompatImageView ivConnectivity, @NonNull AppCompatImageView ivMinusBtn, @NonNull AppCompatImageView ivPlusBtn, @NonNull AppCompatImageView ivProductInfo, @NonNull SeekBar sbFanSpeed, @NonNull SpeedView svEnergyUsage, @NonNull SpeedView svInput, @NonNull SpeedView svOutput, @NonNull TextInputLayout tilAcMode, @NonNull AppCompatTextView tvAcControlLabel, @NonNull AppCompatTextView tvAcModeLabel, @NonNull AppCompatTextView tvAutoLabel, @NonNull AppCompatTextView tvFanSpeedLabel, @NonNull AppCompatTextView tvHighLabel, @NonNull AppCompatTextView tvInputLabel, @NonNull AppCompatTextView tvInputVolt, @NonNull AppCompatTextView tvLowLabel, @NonNull AppCompatTextView tvMediumLabel, @NonNull AppCompatTextView tvOutputLabel, @NonNull AppCompatTextView tvOutputVolt, @NonNull AppCompatTextView tvTemperatureLabel, @NonNull AppCompatTextView tvTemperatureValue, @NonNull View mask, @NonNull AppCompatImageView powerImage) {
        this.rootView = rootView;
        this.atvAcMode = atvAcMode;
        this.cgAcMode = cgAcMode;
        this.cgFanSpeed = cgFanSpeed;
        this.clPower = clPower;
        this.cvEnergyUsage = cvEnergyUsage;
        this.cvMinusBtn = cvMinusBtn;
        this.cvPlusBtn = cvPlusBtn;
        this.cvPower = cvPower;
        this.cvTemperatureControl = cvTemperatureControl;
        this.ivConnectivity = ivConnectivity;
        this.ivMinusBtn = ivMinusBtn;
        this.ivPlusBtn = ivPlusBtn;
        this.ivProductInfo = ivProductInfo;
        this.sbFanSpeed = sbFanSpeed;
        this.svEnergyUsage = svEnergyUsage;
        this.svInput = svInput;
        this.svOutput = svOutput;
        this.tilAcMode = tilAcMode;
        this.tvAcControlLabel = tvAcControlLabel;
        this.tvAcModeLabel = tvAcModeLabel;
        this.tvAutoLabel = tvAutoLabel;
        this.tvFanSpeedLabel = tvFanSpeedLabel;
        this.tvHighLabel = tvHighLabel;
        this.tvInputLabel = tvInputLabel;
        this.tvInputVolt = tvInputVolt;
        this.tvLowLabel = tvLowLabel;
        this.tvMediumLabel = tvMediumLabel;
        this.tvOutputLabel = tvOutputLabel;
        this.tvOutputVolt = tvOutputVolt;
        this.tvTemperatureLabel = tvTemperatureLabel;
        this.tvTemperatureValue = tvTemperatureValue;
        this.mask = mask;
        this.powerImage = powerImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root's layout_ attributes then get no LayoutParams from a
     * parent, and nothing is attached.
     */
    @NonNull
    public static FragmentStabilizerStatusTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against the parent without attaching, so the parent only supplies LayoutParams for
     * the root.
     */
    @NonNull
    public static FragmentStabilizerStatusTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static FragmentStabilizerStatusTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, even when a parent is given, so the parent can still
        // build LayoutParams from the root's layout_ attributes. Attaching, if asked for, happens
        // next by hand. The method then returns this root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_stabilizer_status_tab, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs only after the optional attach, so a missing child throws after the root is
        // already in the parent.
        return bind(root);
    }

    /**
     * Requires rootView to be the inflated ConstraintLayout. Every id is searched below it, not on
     * rootView itself.
     */
    @NonNull
    public static FragmentStabilizerStatusTabBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. Because each step sets it before searching, it
        // still names the failed id after a break.
        int id;
        // A labeled block acts as a single exit. Any failed lookup breaks out to the error path,
        // and the full success path returns from inside.
        missingId: {
            // Lookup 1 of 33. The order below fixes which id is reported when several are missing.
            id = R.id.atv_ac_mode;
            // findChildViewById returns null when rootView is not a ViewGroup. Otherwise it
            // searches each child subtree and returns the first match. The result is cast
            // unchecked, so a view of another type with this id throws a ClassCastException here.
            AppCompatAutoCompleteTextView atvAcMode = ViewBindings.findChildViewById(rootView, id);
            // A null result means the layout lacks this id, so control jumps past the return to
            // the error path.
            if (atvAcMode == null) {
                break missingId;
            }
            id = R.id.cg_ac_mode;
            View cgAcMode = ViewBindings.findChildViewById(rootView, id);
            if (cgAcMode == null) {
                break missingId;
            }
            id = R.id.cg_fan_speed;
            View cgFanSpeed = ViewBindings.findChildViewById(rootView, id);
            if (cgFanSpeed == null) {
                break missingId;
            }
            id = R.id.cl_power;
            ConstraintLayout clPower = ViewBindings.findChildViewById(rootView, id);
            if (clPower == null) {
                break missingId;
            }
            id = R.id.cv_energy_usage;
            CardView cvEnergyUsage = ViewBindings.findChildViewById(rootView, id);
            if (cvEnergyUsage == null) {
                break missingId;
            }
            id = R.id.cv_minus_btn;
            CardView cvMinusBtn = ViewBindings.findChildViewById(rootView, id);
            if (cvMinusBtn == null) {
                break missingId;
            }
            id = R.id.cv_plus_btn;
            CardView cvPlusBtn = ViewBindings.findChildViewById(rootView, id);
            if (cvPlusBtn == null) {
                break missingId;
            }
            // Lookup 8. cv_power is a CardView in this layout, and the separate cl_power looked up
            // earlier is a ConstraintLayout.
            id = R.id.cv_power;
            CardView cvPower = ViewBindings.findChildViewById(rootView, id);
            if (cvPower == null) {
                break missingId;
            }
            id = R.id.cv_temperature_control;
            CardView cvTemperatureControl = ViewBindings.findChildViewById(rootView, id);
            if (cvTemperatureControl == null) {
                break missingId;
            }
            id = R.id.iv_connectivity;
            AppCompatImageView ivConnectivity = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectivity == null) {
                break missingId;
            }
            id = R.id.iv_minus_btn;
            AppCompatImageView ivMinusBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivMinusBtn == null) {
                break missingId;
            }
            id = R.id.iv_plus_btn;
            AppCompatImageView ivPlusBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivPlusBtn == null) {
                break missingId;
            }
            id = R.id.iv_product_info;
            AppCompatImageView ivProductInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivProductInfo == null) {
                break missingId;
            }
            id = R.id.sb_fan_speed;
            SeekBar sbFanSpeed = ViewBindings.findChildViewById(rootView, id);
            if (sbFanSpeed == null) {
                break missingId;
            }
            // Lookups 15 to 17 fetch the three SpeedView gauges; a view of another class under
            // these ids fails the cast.
            id = R.id.sv_energy_usage;
            SpeedView svEnergyUsage = ViewBindings.findChildViewById(rootView, id);
            if (svEnergyUsage == null) {
                break missingId;
            }
            id = R.id.sv_input;
            SpeedView svInput = ViewBindings.findChildViewById(rootView, id);
            if (svInput == null) {
                break missingId;
            }
            id = R.id.sv_output;
            SpeedView svOutput = ViewBindings.findChildViewById(rootView, id);
            if (svOutput == null) {
                break missingId;
            }
            id = R.id.til_ac_mode;
            TextInputLayout tilAcMode = ViewBindings.findChildViewById(rootView, id);
            if (tilAcMode == null) {
                break missingId;
            }
            id = R.id.tv_ac_control_label;
            AppCompatTextView tvAcControlLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAcControlLabel == null) {
                break missingId;
            }
            id = R.id.tv_ac_mode_label;
            AppCompatTextView tvAcModeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAcModeLabel == null) {
                break missingId;
            }
            id = R.id.tv_auto_label;
            AppCompatTextView tvAutoLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoLabel == null) {
                break missingId;
            }
            id = R.id.tv_fan_speed_label;
            AppCompatTextView tvFanSpeedLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvFanSpeedLabel == null) {
                break missingId;
            }
            id = R.id.tv_high_label;
            AppCompatTextView tvHighLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvHighLabel == null) {
                break missingId;
            }
            id = R.id.tv_input_label;
            AppCompatTextView tvInputLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvInputLabel == null) {
                break missingId;
            }
            id = R.id.tv_input_volt;
            AppCompatTextView tvInputVolt = ViewBindings.findChildViewById(rootView, id);
            if (tvInputVolt == null) {
                break missingId;
            }
            id = R.id.tv_low_label;
            AppCompatTextView tvLowLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLowLabel == null) {
                break missingId;
            }
            id = R.id.tv_medium_label;
            AppCompatTextView tvMediumLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvMediumLabel == null) {
                break missingId;
            }
            id = R.id.tv_output_label;
            AppCompatTextView tvOutputLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvOutputLabel == null) {
                break missingId;
            }
            id = R.id.tv_output_volt;
            AppCompatTextView tvOutputVolt = ViewBindings.findChildViewById(rootView, id);
            if (tvOutputVolt == null) {
                break missingId;
            }
            id = R.id.tv_temperature_label;
            AppCompatTextView tvTemperatureLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperatureLabel == null) {
                break missingId;
            }
            id = R.id.tv_temperature_value;
            AppCompatTextView tvTemperatureValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperatureValue == null) {
                break missingId;
            }
            // Lookup 32 fetches the plain View under R.id.mask.
            id = R.id.mask;
            View mask = ViewBindings.findChildViewById(rootView, id);
            if (mask == null) {
                break missingId;
            }
            // Lookup 33, the last, is stored as powerImage.
            id = R.id.iv_power;
            AppCompatImageView powerImage = ViewBindings.findChildViewById(rootView, id);
            if (powerImage == null) {
                break missingId;
            }
            // Casts rootView to ConstraintLayout, which throws a ClassCastException if the root is
            // any other type. It then passes the 33 views in constructor order.
            return new FragmentStabilizerStatusTabBinding((ConstraintLayout) rootView, atvAcMode, cgAcMode, cgFanSpeed, clPower, cvEnergyUsage, cvMinusBtn, cvPlusBtn, cvPower, cvTemperatureControl, ivConnectivity, ivMinusBtn, ivPlusBtn, ivProductInfo, sbFanSpeed, svEnergyUsage, svInput, svOutput, tilAcMode, tvAcControlLabel, tvAcModeLabel, tvAutoLabel, tvFanSpeedLabel, tvHighLabel, tvInputLabel, tvInputVolt, tvLowLabel, tvMediumLabel, tvOutputLabel, tvOutputVolt, tvTemperatureLabel, tvTemperatureValue, mask, powerImage);
        }
        // getResourceName turns the saved id into the form package:type/entry. For example, a
        // failure on cv_power yields a name ending in id/cv_power.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id is reported. If cv_power (lookup 8) and sv_input (lookup 16)
        // are both absent, the message names cv_power alone, since the block stopped there.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
