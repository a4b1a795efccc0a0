/*
 * Keeps typed references to the views of one heater schedule row, covering start and end times,
 * selected days, temperature, an on/off switch and edit/delete controls. The public constructor
 * stores twenty view arguments as given. It also exposes the root under a second name. getRoot
 * returns the row's outer ConstraintLayout.
 */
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

    /**
     * Not a constructor argument: the constructor fills it from rootView, so scheduleLayout and
     * getRoot() return the same object.
     */
    @NonNull
    public final ConstraintLayout scheduleLayout;

    /**
     * Typed as a plain View, separate from switchState below, which is a SwitchCompat; the two are
     * distinct references.
     */
    @NonNull
    public final View switchButton;

    @NonNull
    public final ConstraintLayout deleteButton;

    @NonNull
    public final ConstraintLayout editButton;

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
    public final AppCompatTextView selectedDays;

    @NonNull
    public final AppCompatTextView endTime;

    @NonNull
    public final AppCompatTextView hyphenText;

    @NonNull
    public final AppCompatTextView nextDayText;

    @NonNull
    public final AppCompatTextView temperature;

    @NonNull
    public final AppCompatTextView startTime;

    @NonNull
    public final AppCompatTextView timeZone;

    @NonNull
    public final View verticalBar;

    public HeaterScheduleItemBinding(@NonNull ConstraintLayout rootView, @NonNull View switchButton, @NonNull ConstraintLayout deleteButton, @NonNull ConstraintLayout editButton, @NonNull ConstraintLayout editDeleteLayout, @NonNull Guideline guideline, @NonNull View horizontalLine, @NonNull ImageView clockIcon, @NonNull ImageView deleteIcon, @NonNull ImageView editIcon, @NonNull ImageView temperatureIcon, @NonNull SwitchCompat switchState, @NonNull AppCompatTextView selectedDays, @NonNull AppCompatTextView endTime, @NonNull AppCompatTextView hyphenText, @NonNull AppCompatTextView nextDayText, @NonNull AppCompatTextView temperature, @NonNull AppCompatTextView startTime, @NonNull AppCompatTextView timeZone, @NonNull View verticalBar) {
        this.rootView = rootView;
        // Aliases the root rather than storing a new view; setting padding or listeners through
        // scheduleLayout affects the whole row.
        this.scheduleLayout = rootView;
        this.switchButton = switchButton;
        this.deleteButton = deleteButton;
        this.editButton = editButton;
        this.editDeleteLayout = editDeleteLayout;
        this.guideline = guideline;
        this.horizontalLine = horizontalLine;
        this.clockIcon = clockIcon;
        this.deleteIcon = deleteIcon;
        this.editIcon = editIcon;
        this.temperatureIcon = temperatureIcon;
        this.switchState = switchState;
        this.selectedDays = selectedDays;
        this.endTime = endTime;
        this.hyphenText = hyphenText;
        this.nextDayText = nextDayText;
        this.temperature = temperature;
        this.startTime = startTime;
        this.timeZone = timeZone;
        this.verticalBar = verticalBar;
    }

    /**
     * Same object as scheduleLayout, per the constructor.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
