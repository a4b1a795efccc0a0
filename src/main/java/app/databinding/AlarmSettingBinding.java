/*
 * Groups a root layout with three child views (atvLoadExceed, ivLoadExceedInfo and
 * rvAlarmSettings) into one object. It is built only through its public constructor from views the
 * caller has already found, and getRoot returns the root unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public final class AlarmSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialAutoCompleteTextView atvLoadExceed;

    @NonNull
    public final ImageView ivLoadExceedInfo;

    @NonNull
    public final RecyclerView rvAlarmSettings;

    /**
     * Only stores references. It sets no adapter on rvAlarmSettings and configures no view, so all
     * such setup is left to the caller.
     */
    public AlarmSettingBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialAutoCompleteTextView atvLoadExceed, @NonNull ImageView ivLoadExceedInfo, @NonNull RecyclerView rvAlarmSettings) {
        this.rootView = rootView;
        this.atvLoadExceed = atvLoadExceed;
        this.ivLoadExceedInfo = ivLoadExceedInfo;
        this.rvAlarmSettings = rvAlarmSettings;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
