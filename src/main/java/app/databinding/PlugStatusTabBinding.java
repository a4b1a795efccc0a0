/*
 * Collects references to every view of a status panel rooted in a ConstraintLayout: cards, info
 * icons, time and energy texts, a masking view and a list of timers. Screen code uses these fields
 * to update the panel after the constructor has stored them, and the list shows entries only after
 * it is given an adapter. Nothing here looks up views or checks them, so all references passed in
 * must come from the same inflated tree.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class PlugStatusTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Although its prefix matches the ConstraintLayout fields nearby, this one and clRight are
     * CardView instances, so card methods apply and ConstraintLayout ones do not.
     */
    @NonNull
    public final CardView clLeft;

    @NonNull
    public final ConstraintLayout clOffTimer;

    @NonNull
    public final ConstraintLayout clPower;

    @NonNull
    public final CardView clRight;

    @NonNull
    public final CardView cvPower;

    /**
     * The fields here mix plain ImageView and AppCompatImageView; the AppCompat ones additionally
     * support AppCompat tinting helpers.
     */
    @NonNull
    public final ImageView ivConnectivity;

    @NonNull
    public final AppCompatImageView ivOffTimerInfo;

    @NonNull
    public final ImageView ivPlug;

    @NonNull
    public final AppCompatImageView ivPower;

    @NonNull
    public final ImageView ivProductInfo;

    @NonNull
    public final AppCompatImageView ivRightInfo;

    /**
     * Typed only as View, so callers can change its visibility or alpha but have nothing more
     * specific without a cast.
     */
    @NonNull
    public final View mask;

    /**
     * This and upcomingScheduleGroup are plain Views, not ConstraintLayout Group helpers, so
     * changing their visibility affects only that view and whatever it contains.
     */
    @NonNull
    public final View remainingTimeGroup;

    /**
     * Lists items only once calling code attaches an adapter and a layout manager, whether set in
     * code or in the layout.
     */
    @NonNull
    public final RecyclerView rvPlugOffTimer;

    @NonNull
    public final AppCompatTextView tvEnergyInfo;

    @NonNull
    public final AppCompatTextView tvOffTimerLabel;

    @NonNull
    public final AppCompatTextView tvRemainingTime;

    @NonNull
    public final AppCompatTextView tvUpcomingSchedule;

    @NonNull
    public final AppCompatTextView tvUpcomingScheduleTime;

    @NonNull
    public final View upcomingScheduleGroup;

    /**
     * Stores the references exactly as passed; it performs no lookup, so argument order must match
     * the parameter list.
     */
    public PlugStatusTabBinding(@NonNull ConstraintLayout rootView, @NonNull CardView clLeft, @NonNull ConstraintLayout clOffTimer, @NonNull ConstraintLayout clPower, @NonNull CardView clRight, @NonNull CardView cvPower, @NonNull ImageView ivConnectivity, @NonNull AppCompatImageView ivOffTimerInfo, @NonNull ImageView ivPlug, @NonNull AppCompatImageView ivPower, @NonNull ImageView ivProductInfo, @NonNull AppCompatImageView ivRightInfo, @NonNull View mask, @NonNull View remainingTimeGroup, @NonNull RecyclerView rvPlugOffTimer, @NonNull AppCompatTextView tvEnergyInfo, @NonNull AppCompatTextView tvOffTimerLabel, @NonNull AppCompatTextView tvRemainingTime, @NonNull AppCompatTextView tvUpcomingSchedule, @NonNull AppCompatTextView tvUpcomingScheduleTime, @NonNull View upcomingScheduleGroup) {
        this.rootView = rootView;
        this.clLeft = clLeft;
        this.clOffTimer = clOffTimer;
        this.clPower = clPower;
        this.clRight = clRight;
        this.cvPower = cvPower;
        this.ivConnectivity = ivConnectivity;
        this.ivOffTimerInfo = ivOffTimerInfo;
        this.ivPlug = ivPlug;
        this.ivPower = ivPower;
        this.ivProductInfo = ivProductInfo;
        this.ivRightInfo = ivRightInfo;
        this.mask = mask;
        this.remainingTimeGroup = remainingTimeGroup;
        this.rvPlugOffTimer = rvPlugOffTimer;
        this.tvEnergyInfo = tvEnergyInfo;
        this.tvOffTimerLabel = tvOffTimerLabel;
        this.tvRemainingTime = tvRemainingTime;
        this.tvUpcomingSchedule = tvUpcomingSchedule;
        this.tvUpcomingScheduleTime = tvUpcomingScheduleTime;
        this.upcomingScheduleGroup = upcomingScheduleGroup;
    }

    /**
     * Gives the root as a ConstraintLayout so callers can add it to a container or read its
     * constraints directly.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }




}
