/*
 * Collects the views of a schedule form with colour, mood and brightness controls under a
 * ConstraintLayout root. These are start and end time fields, an all-day switch and label, three
 * RecyclerViews, a brightness SeekBar, a divider view, text labels and a create button. It does no
 * lookups itself: a caller passes every view to the constructor and then reads the final public
 * fields. The root stays private and is exposed only by getRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentBldcGladoFanLightCreateScheduleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCreate;

    @NonNull
    public final TextInputEditText etEndTime;

    @NonNull
    public final TextInputEditText etStartTime;

    /**
     * horizontalLine is typed only as View, so any view class in the layout fits. Callers can
     * change its visibility or size but get no widget-specific methods.
     */
    @NonNull
    public final View horizontalLine;

    @NonNull
    public final RecyclerView rvLightColor;

    @NonNull
    public final RecyclerView rvMoodMode;

    @NonNull
    public final RecyclerView rvScheduleFor;

    /**
     * sbBrightness is a framework SeekBar, and this class sets no range on it, so any range comes
     * from the layout or from the code that uses it.
     */
    @NonNull
    public final SeekBar sbBrightness;

    @NonNull
    public final SwitchCompat swAllDay;

    @NonNull
    public final AppCompatTextView tvAllDay;

    @NonNull
    public final AppCompatTextView tvColorLabel;

    @NonNull
    public final AppCompatTextView tvIntensity;

    @NonNull
    public final AppCompatTextView tvLowLabel;

    @NonNull
    public final AppCompatTextView tvMoodModeLabel;

    @NonNull
    public final TextView tvNextDay;

    @NonNull
    public final AppCompatTextView tvScheduledFor;

    @NonNull
    public final MaterialTextView tvSelectTimeLabel;

    /**
     * Takes eighteen views in field order, root first. etEndTime comes before etStartTime. The
     * three RecyclerViews share a type, as do the six AppCompatTextViews, so a positional mix-up
     * compiles and only shows at run time.
     */
    public FragmentBldcGladoFanLightCreateScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCreate, @NonNull TextInputEditText etEndTime, @NonNull TextInputEditText etStartTime, @NonNull View horizontalLine, @NonNull RecyclerView rvLightColor, @NonNull RecyclerView rvMoodMode, @NonNull RecyclerView rvScheduleFor, @NonNull SeekBar sbBrightness, @NonNull SwitchCompat swAllDay, @NonNull AppCompatTextView tvAllDay, @NonNull AppCompatTextView tvColorLabel, @NonNull AppCompatTextView tvIntensity, @NonNull AppCompatTextView tvLowLabel, @NonNull AppCompatTextView tvMoodModeLabel, @NonNull TextView tvNextDay, @NonNull AppCompatTextView tvScheduledFor, @NonNull MaterialTextView tvSelectTimeLabel) {
        this.rootView = rootView;
        this.btnCreate = btnCreate;
        this.etEndTime = etEndTime;
        this.etStartTime = etStartTime;
        this.horizontalLine = horizontalLine;
        this.rvLightColor = rvLightColor;
        this.rvMoodMode = rvMoodMode;
        this.rvScheduleFor = rvScheduleFor;
        this.sbBrightness = sbBrightness;
        this.swAllDay = swAllDay;
        this.tvAllDay = tvAllDay;
        this.tvColorLabel = tvColorLabel;
        this.tvIntensity = tvIntensity;
        this.tvLowLabel = tvLowLabel;
        this.tvMoodModeLabel = tvMoodModeLabel;
        this.tvNextDay = tvNextDay;
        this.tvScheduledFor = tvScheduledFor;
        this.tvSelectTimeLabel = tvSelectTimeLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
