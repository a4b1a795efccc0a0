/*
 * Keeps twelve views of the schedule-creation screen in final fields filled only by the
 * constructor; the binding looks nothing up and checks nothing, so each field is whatever view the
 * caller passed in that position.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * The plug create-schedule screen (fragment_plug_create_schedule), under the names its fragment reads: actionView
 * btn_create, firstView et_end_time, secondView et_start_time, listView rv_schedule_for, thirdView sw_all_day, fourthView
 * til_start_time, extraView top_border, titleText tv_all_day, labelText tv_next_day, subtitleText tv_scheduled_for,
 * footerText tv_select_time_label.
 */
public final class FragmentPlugCreateScheduleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button actionView;
    /**
     * firstView and secondView share a type and sit next to each other in the constructor, so
     * swapping them compiles but makes the end-time and start-time fields trade places.
     */
    @NonNull
    public final TextInputEditText firstView;
    @NonNull
    public final TextInputEditText secondView;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final SwitchCompat thirdView;
    @NonNull
    public final TextInputLayout fourthView;
    @NonNull
    public final View extraView;
    @NonNull
    public final AppCompatTextView titleText;
    /**
     * Typed as a plain TextView, unlike the other labels, so only TextView members are reachable
     * through it.
     */
    @NonNull
    public final TextView labelText;
    @NonNull
    public final AppCompatTextView subtitleText;
    /**
     * MaterialTextView extends AppCompatTextView, so this field also takes every call the other
     * labels take.
     */
    @NonNull
    public final MaterialTextView footerText;

    public FragmentPlugCreateScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionView,
            @NonNull TextInputEditText firstView, @NonNull TextInputEditText secondView,
            @NonNull RecyclerView listView, @NonNull SwitchCompat thirdView,
            @NonNull TextInputLayout fourthView, @NonNull View extraView,
            @NonNull AppCompatTextView titleText, @NonNull TextView labelText,
            @NonNull AppCompatTextView subtitleText, @NonNull MaterialTextView footerText) {
        this.rootView = rootView;
        this.actionView = actionView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.listView = listView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.extraView = extraView;
        this.titleText = titleText;
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
