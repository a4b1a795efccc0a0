package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smart.view.custom.VgKnobView;
import com.lorriro.smartv2.R;

/**
 * View binding of its layout; bind() looks each view up and names the first one missing.
 */
public final class FragmentVeranoStatusTabBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout clLeft;
    public final ConstraintLayout clRight;
    public final ConstraintLayout clPower;
    public final ConstraintLayout clPresetCard;
    public final CardView cvPower;
    public final Group gpSetTemperature;
    public final ImageView ivConnectivity;
    public final ImageView ivProductInfo;
    public final View mask;
    public final VgKnobView temperatureView;
    public final AppCompatTextView tvCurrentTemp;
    public final AppCompatTextView tvCurrentTempLabel;
    public final AppCompatTextView tvSetTemp;
    public final AppCompatTextView tvSetTempLabel;
    public final View vwManualMode;

    private FragmentVeranoStatusTabBinding(ConstraintLayout rootView, ConstraintLayout clLeft, ConstraintLayout clRight, ConstraintLayout clPower, ConstraintLayout clPresetCard, CardView cvPower, Group gpSetTemperature, ImageView ivConnectivity, ImageView ivProductInfo, View mask, VgKnobView temperatureView, AppCompatTextView tvCurrentTemp, AppCompatTextView tvCurrentTempLabel, AppCompatTextView tvSetTemp, AppCompatTextView tvSetTempLabel, View vwManualMode) {
        this.rootView = rootView;
        this.clLeft = clLeft;
        this.clRight = clRight;
        this.clPower = clPower;
        this.clPresetCard = clPresetCard;
        this.cvPower = cvPower;
        this.gpSetTemperature = gpSetTemperature;
        this.ivConnectivity = ivConnectivity;
        this.ivProductInfo = ivProductInfo;
        this.mask = mask;
        this.temperatureView = temperatureView;
        this.tvCurrentTemp = tvCurrentTemp;
        this.tvCurrentTempLabel = tvCurrentTempLabel;
        this.tvSetTemp = tvSetTemp;
        this.tvSetTempLabel = tvSetTempLabel;
        this.vwManualMode = vwManualMode;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentVeranoStatusTabBinding bind(View rootView) {
        int id = 0;
        missing: {
            id = R.id.cl_left;
            ConstraintLayout clLeft = ViewBindings.findChildViewById(rootView, id);
            if (clLeft == null) {
                break missing;
            }
            id = R.id.cl_right;
            ConstraintLayout clRight = ViewBindings.findChildViewById(rootView, id);
            if (clRight == null) {
                break missing;
            }
            id = R.id.cl_power;
            ConstraintLayout clPower = ViewBindings.findChildViewById(rootView, id);
            if (clPower == null) {
                break missing;
            }
            id = R.id.cl_preset_card;
            ConstraintLayout clPresetCard = ViewBindings.findChildViewById(rootView, id);
            if (clPresetCard == null) {
                break missing;
            }
            id = R.id.cv_power;
            CardView cvPower = ViewBindings.findChildViewById(rootView, id);
            if (cvPower == null) {
                break missing;
            }
            id = R.id.gp_set_temperature;
            Group gpSetTemperature = ViewBindings.findChildViewById(rootView, id);
            if (gpSetTemperature == null) {
                break missing;
            }
            id = R.id.iv_connectivity;
            ImageView ivConnectivity = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectivity == null) {
                break missing;
            }
            id = R.id.iv_product_info;
            ImageView ivProductInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivProductInfo == null) {
                break missing;
            }
            id = R.id.mask;
            View mask = ViewBindings.findChildViewById(rootView, id);
            if (mask == null) {
                break missing;
            }
            id = R.id.temperature_view;
            VgKnobView temperatureView = ViewBindings.findChildViewById(rootView, id);
            if (temperatureView == null) {
                break missing;
            }
            id = R.id.tv_current_temp;
            AppCompatTextView tvCurrentTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTemp == null) {
                break missing;
            }
            id = R.id.tv_current_temp_label;
            AppCompatTextView tvCurrentTempLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTempLabel == null) {
                break missing;
            }
            id = R.id.tv_set_temp;
            AppCompatTextView tvSetTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvSetTemp == null) {
                break missing;
            }
            id = R.id.tv_set_temp_label;
            AppCompatTextView tvSetTempLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSetTempLabel == null) {
                break missing;
            }
            id = R.id.vw_manual_mode;
            View vwManualMode = ViewBindings.findChildViewById(rootView, id);
            if (vwManualMode == null) {
                break missing;
            }
            return new FragmentVeranoStatusTabBinding((ConstraintLayout) rootView, clLeft, clRight, clPower, clPresetCard, cvPower, gpSetTemperature, ivConnectivity, ivProductInfo, mask, temperatureView, tvCurrentTemp, tvCurrentTempLabel, tvSetTemp, tvSetTempLabel, vwManualMode);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
