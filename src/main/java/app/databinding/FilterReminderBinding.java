/*
 * Carries the views of a filter-reminder form under a ConstraintLayout root: a confirm button, a
 * text field with its input layout, a circular progress bar and two text views. It has no lookup
 * or inflate code of its own. Whoever builds it must find each view first and pass it to the
 * constructor, and after that the fields only read back what was given.
 */
package app.databinding;

import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.smart.view.custom.CircularProgressBar;

public final class FilterReminderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnYes;

    @NonNull
    public final TextInputEditText etRemindMe;

    @NonNull
    public final CircularProgressBar pbAcFilterClean;

    @NonNull
    public final TextInputLayout tilRemindMe;

    @NonNull
    public final AppCompatTextView tvIHaveCleanedFilterLabel;

    @NonNull
    public final AppCompatTextView tvLastResetDate;

    /**
     * Arguments map to fields by position. The edit text and its TextInputLayout are separate
     * parameters, so they must be passed in that order, edit text first.
     */
    public FilterReminderBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnYes, @NonNull TextInputEditText etRemindMe, @NonNull CircularProgressBar pbAcFilterClean, @NonNull TextInputLayout tilRemindMe, @NonNull AppCompatTextView tvIHaveCleanedFilterLabel, @NonNull AppCompatTextView tvLastResetDate) {
        this.rootView = rootView;
        this.btnYes = btnYes;
        this.etRemindMe = etRemindMe;
        this.pbAcFilterClean = pbAcFilterClean;
        this.tilRemindMe = tilRemindMe;
        this.tvIHaveCleanedFilterLabel = tvIHaveCleanedFilterLabel;
        this.tvLastResetDate = tvLastResetDate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
