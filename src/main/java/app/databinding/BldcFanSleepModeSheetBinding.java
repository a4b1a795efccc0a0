/*
 * Groups the views of the fan sleep-mode sheet into one object, including incTop, a nested
 * DialogHeaderBinding for the header. It is created only by its constructor. Unlike the other
 * bindings, its rootView is public, none of its fields carry null annotations, and getRoot returns
 * the root as a plain View.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of the BLDC fan's sleep-mode sheet (fragment_bldc_fan_sleep_mode_bottom_sheet), built from views the sheet
 * has already looked up.
 */
public final class BldcFanSleepModeSheetBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Public, so callers can use the ConstraintLayout directly; getRoot returns the same object
     * typed only as View.
     */
    public final ConstraintLayout rootView;
    public final Button btnSave;
    public final ConstraintLayout clCustomMode;
    public final View firstDivider;
    /**
     * A binding, not a view. The header's views are reached through incTop's own fields, and its
     * getRoot gives the included layout's root.
     */
    public final DialogHeaderBinding incTop;
    /**
     * npHighValue and npLowValue are independent pickers. Nothing here sets their ranges or keeps
     * the low value below the high one.
     */
    public final NumberPicker npHighValue;
    public final NumberPicker npLowValue;
    /**
     * rbCustomMode and rbStandardMode are stored separately; any exclusive checking between them
     * is up to the views or the caller.
     */
    public final RadioButton rbCustomMode;
    public final RadioButton rbStandardMode;
    public final AppCompatTextView tvFanSpeedTitle;
    public final AppCompatTextView tvLowValueLabel;
    public final AppCompatTextView tvSleepModeInfo;
    public final AppCompatTextView tvStandardMode;

    public BldcFanSleepModeSheetBinding(ConstraintLayout rootView, Button btnSave, ConstraintLayout clCustomMode,
            View firstDivider, DialogHeaderBinding incTop, NumberPicker npHighValue, NumberPicker npLowValue,
            RadioButton rbCustomMode, RadioButton rbStandardMode, AppCompatTextView tvFanSpeedTitle,
            AppCompatTextView tvLowValueLabel, AppCompatTextView tvSleepModeInfo, AppCompatTextView tvStandardMode) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.clCustomMode = clCustomMode;
        this.firstDivider = firstDivider;
        this.incTop = incTop;
        this.npHighValue = npHighValue;
        this.npLowValue = npLowValue;
        this.rbCustomMode = rbCustomMode;
        this.rbStandardMode = rbStandardMode;
        this.tvFanSpeedTitle = tvFanSpeedTitle;
        this.tvLowValueLabel = tvLowValueLabel;
        this.tvSleepModeInfo = tvSleepModeInfo;
        this.tvStandardMode = tvStandardMode;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
