package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class ItemRetroSwitchOffTimerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cvFourHour;

    @NonNull
    public final CardView cvOneHour;

    @NonNull
    public final CardView cvSixHour;

    @NonNull
    public final CardView cvTwoHour;

    public ItemRetroSwitchOffTimerBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvFourHour, @NonNull CardView cvOneHour, @NonNull CardView cvSixHour, @NonNull CardView cvTwoHour) {
        this.rootView = rootView;
        this.cvFourHour = cvFourHour;
        this.cvOneHour = cvOneHour;
        this.cvSixHour = cvSixHour;
        this.cvTwoHour = cvTwoHour;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRetroSwitchOffTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRetroSwitchOffTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ItemRetroSwitchOffTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_retro_switch_off_timer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRetroSwitchOffTimerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cv_four_hour;
            CardView cvFourHour = ViewBindings.findChildViewById(rootView, id);
            if (cvFourHour == null) {
                break missingId;
            }
            id = R.id.cv_one_hour;
            CardView cvOneHour = ViewBindings.findChildViewById(rootView, id);
            if (cvOneHour == null) {
                break missingId;
            }
            id = R.id.cv_six_hour;
            CardView cvSixHour = ViewBindings.findChildViewById(rootView, id);
            if (cvSixHour == null) {
                break missingId;
            }
            id = R.id.cv_two_hour;
            CardView cvTwoHour = ViewBindings.findChildViewById(rootView, id);
            if (cvTwoHour == null) {
                break missingId;
            }
            return new ItemRetroSwitchOffTimerBinding((ConstraintLayout) rootView, cvFourHour, cvOneHour, cvSixHour, cvTwoHour);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
