package databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentHeaterCreateScheduleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCreate;

    @NonNull
    public final TextInputEditText etEndTime;

    @NonNull
    public final TextInputEditText etStartTime;

    @NonNull
    public final View nvScheduler;

    @NonNull
    public final RecyclerView rvScheduleFor;

    @NonNull
    public final SwitchCompat swAllDay;

    @NonNull
    public final View temperatureView;

    @NonNull
    public final AppCompatTextView tvCurrentTemp;

    @NonNull
    public final AppCompatTextView tvNextDay;

    @NonNull
    public final AppCompatTextView tvSelectTimeLabel;

    @NonNull
    public final AppCompatTextView tvSetTemp;

    public FragmentHeaterCreateScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCreate, @NonNull TextInputEditText etEndTime, @NonNull TextInputEditText etStartTime, @NonNull View nvScheduler, @NonNull RecyclerView rvScheduleFor, @NonNull SwitchCompat swAllDay, @NonNull View temperatureView, @NonNull AppCompatTextView tvCurrentTemp, @NonNull AppCompatTextView tvNextDay, @NonNull AppCompatTextView tvSelectTimeLabel, @NonNull AppCompatTextView tvSetTemp) {
        this.rootView = rootView;
        this.btnCreate = btnCreate;
        this.etEndTime = etEndTime;
        this.etStartTime = etStartTime;
        this.nvScheduler = nvScheduler;
        this.rvScheduleFor = rvScheduleFor;
        this.swAllDay = swAllDay;
        this.temperatureView = temperatureView;
        this.tvCurrentTemp = tvCurrentTemp;
        this.tvNextDay = tvNextDay;
        this.tvSelectTimeLabel = tvSelectTimeLabel;
        this.tvSetTemp = tvSetTemp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
