/*
 * Gathers the views of a schedule-creation screen: start and end time fields, an all-day switch,
 * the rvScheduleFor list, mode, fan speed and temperature cards, sleep-mode controls and a create
 * button. The constructor takes all of them in one positional call and keeps each in a final
 * field; getRoot returns the root ConstraintLayout. Two Group fields let callers show or hide
 * clusters of these views at once.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public final class CreateScheduleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCreate;

    @NonNull
    public final CheckBox cbSleepMode;

    /**
     * This Group's visibility is pushed to every view it references at layout time, overriding
     * visibility set on those members individually; cgSleepMode behaves the same way.
     */
    @NonNull
    public final Group cgModeAndFanSpeed;

    @NonNull
    public final Group cgSleepMode;

    @NonNull
    public final CardView cvEditSleep;

    @NonNull
    public final CardView cvFanSpeed;

    @NonNull
    public final CardView cvMode;

    @NonNull
    public final CardView cvTemperature;

    /**
     * etEndTime is declared and passed before etStartTime, so the end field comes first of the two
     * TextInputEditText arguments in the constructor.
     */
    @NonNull
    public final TextInputEditText etEndTime;

    @NonNull
    public final TextInputEditText etStartTime;

    @NonNull
    public final ImageView ivAcMode;

    @NonNull
    public final ImageView ivFanSpeed;

    @NonNull
    public final AppCompatImageView ivInfoSleep;

    @NonNull
    public final RecyclerView rvScheduleFor;

    @NonNull
    public final SwitchCompat swAllDay;

    @NonNull
    public final AppCompatTextView tvFanSpeed;

    @NonNull
    public final AppCompatTextView tvMode;

    /**
     * Unlike the neighbouring texts this is a plain TextView, and tvSelectTimeLabel is a
     * MaterialTextView, so code written for AppCompatTextView cannot assume that type for these
     * two.
     */
    @NonNull
    public final TextView tvNextDay;

    @NonNull
    public final MaterialTextView tvSelectTimeLabel;

    @NonNull
    public final AppCompatTextView tvSleepModeTemp;

    @NonNull
    public final AppCompatTextView tvTemperature;

    /**
     * Takes 22 positional arguments, among them four CardViews, four AppCompatTextViews, two
     * Groups, two ImageViews and two TextInputEditTexts; a swap between same-typed arguments
     * compiles and silently binds the wrong view, so keep the order identical to the field list.
     */
    public CreateScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCreate, @NonNull CheckBox cbSleepMode, @NonNull Group cgModeAndFanSpeed, @NonNull Group cgSleepMode, @NonNull CardView cvEditSleep, @NonNull CardView cvFanSpeed, @NonNull CardView cvMode, @NonNull CardView cvTemperature, @NonNull TextInputEditText etEndTime, @NonNull TextInputEditText etStartTime, @NonNull ImageView ivAcMode, @NonNull ImageView ivFanSpeed, @NonNull AppCompatImageView ivInfoSleep, @NonNull RecyclerView rvScheduleFor, @NonNull SwitchCompat swAllDay, @NonNull AppCompatTextView tvFanSpeed, @NonNull AppCompatTextView tvMode, @NonNull TextView tvNextDay, @NonNull MaterialTextView tvSelectTimeLabel, @NonNull AppCompatTextView tvSleepModeTemp, @NonNull AppCompatTextView tvTemperature) {
        this.rootView = rootView;
        this.btnCreate = btnCreate;
        this.cbSleepMode = cbSleepMode;
        this.cgModeAndFanSpeed = cgModeAndFanSpeed;
        this.cgSleepMode = cgSleepMode;
        this.cvEditSleep = cvEditSleep;
        this.cvFanSpeed = cvFanSpeed;
        this.cvMode = cvMode;
        this.cvTemperature = cvTemperature;
        this.etEndTime = etEndTime;
        this.etStartTime = etStartTime;
        this.ivAcMode = ivAcMode;
        this.ivFanSpeed = ivFanSpeed;
        this.ivInfoSleep = ivInfoSleep;
        this.rvScheduleFor = rvScheduleFor;
        this.swAllDay = swAllDay;
        this.tvFanSpeed = tvFanSpeed;
        this.tvMode = tvMode;
        this.tvNextDay = tvNextDay;
        this.tvSelectTimeLabel = tvSelectTimeLabel;
        this.tvSleepModeTemp = tvSleepModeTemp;
        this.tvTemperature = tvTemperature;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
