package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class HeaterScheduleItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View switchButton;

    @NonNull
    public final ConstraintLayout deleteLayout;

    @NonNull
    public final ConstraintLayout editLayout;

    @NonNull
    public final ConstraintLayout editDeleteLayout;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final View horizontalLine;

    @NonNull
    public final ImageView clockIcon;

    @NonNull
    public final ImageView deleteIcon;

    @NonNull
    public final ImageView editIcon;

    @NonNull
    public final ImageView temperatureIcon;

    @NonNull
    public final SwitchCompat switchState;

    @NonNull
    public final AppCompatTextView daysText;

    @NonNull
    public final AppCompatTextView endTimeText;

    @NonNull
    public final AppCompatTextView hyphenText;

    @NonNull
    public final AppCompatTextView nextDayText;

    @NonNull
    public final AppCompatTextView temperatureText;

    @NonNull
    public final AppCompatTextView startTimeText;

    @NonNull
    public final AppCompatTextView timeZoneText;

    @NonNull
    public final View verticalBar;

    public HeaterScheduleItemBinding(@NonNull ConstraintLayout rootView, @NonNull View switchButton, @NonNull ConstraintLayout deleteLayout, @NonNull ConstraintLayout editLayout, @NonNull ConstraintLayout editDeleteLayout, @NonNull Guideline guideline, @NonNull View horizontalLine, @NonNull ImageView clockIcon, @NonNull ImageView deleteIcon, @NonNull ImageView editIcon, @NonNull ImageView temperatureIcon, @NonNull SwitchCompat switchState, @NonNull AppCompatTextView daysText, @NonNull AppCompatTextView endTimeText, @NonNull AppCompatTextView hyphenText, @NonNull AppCompatTextView nextDayText, @NonNull AppCompatTextView temperatureText, @NonNull AppCompatTextView startTimeText, @NonNull AppCompatTextView timeZoneText, @NonNull View verticalBar) {
        this.rootView = rootView;
        this.switchButton = switchButton;
        this.deleteLayout = deleteLayout;
        this.editLayout = editLayout;
        this.editDeleteLayout = editDeleteLayout;
        this.guideline = guideline;
        this.horizontalLine = horizontalLine;
        this.clockIcon = clockIcon;
        this.deleteIcon = deleteIcon;
        this.editIcon = editIcon;
        this.temperatureIcon = temperatureIcon;
        this.switchState = switchState;
        this.daysText = daysText;
        this.endTimeText = endTimeText;
        this.hyphenText = hyphenText;
        this.nextDayText = nextDayText;
        this.temperatureText = temperatureText;
        this.startTimeText = startTimeText;
        this.timeZoneText = timeZoneText;
        this.verticalBar = verticalBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
