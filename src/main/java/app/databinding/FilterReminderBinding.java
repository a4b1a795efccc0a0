package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FilterReminderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cvAppVersion;

    @NonNull
    public final CardView cvBuild;

    @NonNull
    public final AppCompatTextView tvAppVersion;

    @NonNull
    public final AppCompatTextView tvAppVersionlabel;

    @NonNull
    public final AppCompatTextView tvBuildLabel;

    @NonNull
    public final AppCompatTextView tvBuildNumber;

    public FilterReminderBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvAppVersion, @NonNull CardView cvBuild, @NonNull AppCompatTextView tvAppVersion, @NonNull AppCompatTextView tvAppVersionlabel, @NonNull AppCompatTextView tvBuildLabel, @NonNull AppCompatTextView tvBuildNumber) {
        this.rootView = rootView;
        this.cvAppVersion = cvAppVersion;
        this.cvBuild = cvBuild;
        this.tvAppVersion = tvAppVersion;
        this.tvAppVersionlabel = tvAppVersionlabel;
        this.tvBuildLabel = tvBuildLabel;
        this.tvBuildNumber = tvBuildNumber;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
