package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.lorriro.smart.view.custom.VgKnobView;

/**
 * View binding of its layout, built from views the caller has already looked up.
 */
public final class FragmentHeaterStatusBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final View btnSwitch;
    public final ConstraintLayout clBuzzer;
    public final ConstraintLayout clPower;
    public final ConstraintLayout clPresetCard;
    public final ConstraintLayout cvEnergyUsage;
    public final CardView cvPower;
    public final CardView cvTempHot;
    public final CardView cvTempLuke;
    public final CardView cvTempWarm;
    public final ImageView ivConnectivity;
    public final ImageView ivHeating;
    public final ImageView ivHot;
    public final ImageView ivLuke;
    public final AppCompatImageView ivPower;
    public final ImageView ivProductInfo;
    public final ImageView ivWarm;
    public final View mask;
    public final SwitchCompat swBuzzer;
    public final VgKnobView temperatureView;
    public final AppCompatTextView tvCurrentTemp;
    public final AppCompatTextView tvCurrentTempLabel;
    public final AppCompatTextView tvRemainingTime;
    public final AppCompatTextView tvSetTemp;
    public final AppCompatTextView tvSetTempLabel;
    public final AppCompatTextView tvTempHot;
    public final AppCompatTextView tvTempLuke;
    public final AppCompatTextView tvTempWarm;

    public FragmentHeaterStatusBinding(ConstraintLayout rootView, View btnSwitch, ConstraintLayout clBuzzer, ConstraintLayout clPower, ConstraintLayout clPresetCard, ConstraintLayout cvEnergyUsage, CardView cvPower, CardView cvTempHot, CardView cvTempLuke, CardView cvTempWarm, ImageView ivConnectivity, ImageView ivHeating, ImageView ivHot, ImageView ivLuke, AppCompatImageView ivPower, ImageView ivProductInfo, ImageView ivWarm, View mask, SwitchCompat swBuzzer, VgKnobView temperatureView, AppCompatTextView tvCurrentTemp, AppCompatTextView tvCurrentTempLabel, AppCompatTextView tvRemainingTime, AppCompatTextView tvSetTemp, AppCompatTextView tvSetTempLabel, AppCompatTextView tvTempHot, AppCompatTextView tvTempLuke, AppCompatTextView tvTempWarm) {
        this.rootView = rootView;
        this.btnSwitch = btnSwitch;
        this.clBuzzer = clBuzzer;
        this.clPower = clPower;
        this.clPresetCard = clPresetCard;
        this.cvEnergyUsage = cvEnergyUsage;
        this.cvPower = cvPower;
        this.cvTempHot = cvTempHot;
        this.cvTempLuke = cvTempLuke;
        this.cvTempWarm = cvTempWarm;
        this.ivConnectivity = ivConnectivity;
        this.ivHeating = ivHeating;
        this.ivHot = ivHot;
        this.ivLuke = ivLuke;
        this.ivPower = ivPower;
        this.ivProductInfo = ivProductInfo;
        this.ivWarm = ivWarm;
        this.mask = mask;
        this.swBuzzer = swBuzzer;
        this.temperatureView = temperatureView;
        this.tvCurrentTemp = tvCurrentTemp;
        this.tvCurrentTempLabel = tvCurrentTempLabel;
        this.tvRemainingTime = tvRemainingTime;
        this.tvSetTemp = tvSetTemp;
        this.tvSetTempLabel = tvSetTempLabel;
        this.tvTempHot = tvTempHot;
        this.tvTempLuke = tvTempLuke;
        this.tvTempWarm = tvTempWarm;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
