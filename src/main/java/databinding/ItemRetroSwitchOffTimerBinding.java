/*
 * Gives typed access to the views of the item_retro_switch_off_timer layout. It declares the same
 * sixteen children, with the same names and types, as the details item binding, and since R.id
 * constants are shared across an app's layouts the lookups use identical IDs; only the inflated
 * layout differs. Creation goes through inflate, which always ends in bind, or through bind on an
 * existing tree. bind returns only when every child was found and otherwise throws naming the
 * first missing ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class ItemRetroSwitchOffTimerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A descendant carrying the constraint_layout ID, distinct from the root even though both are
     * ConstraintLayouts.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * Cards and text views for one, two, four and six hours are separate fields; showing, hiding
     * or labelling them is left to callers.
     */
    @NonNull
    public final CardView cvFourHour;

    @NonNull
    public final CardView cvOneHour;

    @NonNull
    public final CardView cvSixHour;

    @NonNull
    public final CardView cvTwoHour;

    @NonNull
    public final AppCompatImageView ivEndArrow;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final AppCompatImageView ivInfo;

    @NonNull
    public final AppCompatTextView tvDesc;

    @NonNull
    public final AppCompatTextView tvFourHour;

    @NonNull
    public final AppCompatTextView tvOneHour;

    @NonNull
    public final AppCompatTextView tvSecondDesc;

    @NonNull
    public final AppCompatTextView tvSixHour;

    /**
     * Like every other field, this is final and set once in the constructor, so a binding never
     * points to a different view later.
     */
    @NonNull
    public final AppCompatTextView tvStatus;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvTwoHour;

    public ItemRetroSwitchOffTimerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout, @NonNull CardView cvFourHour, @NonNull CardView cvOneHour, @NonNull CardView cvSixHour, @NonNull CardView cvTwoHour, @NonNull AppCompatImageView ivEndArrow, @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivInfo, @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvFourHour, @NonNull AppCompatTextView tvOneHour, @NonNull AppCompatTextView tvSecondDesc, @NonNull AppCompatTextView tvSixHour, @NonNull AppCompatTextView tvStatus, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTwoHour) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.cvFourHour = cvFourHour;
        this.cvOneHour = cvOneHour;
        this.cvSixHour = cvSixHour;
        this.cvTwoHour = cvTwoHour;
        this.ivEndArrow = ivEndArrow;
        this.ivIcon = ivIcon;
        this.ivInfo = ivInfo;
        this.tvDesc = tvDesc;
        this.tvFourHour = tvFourHour;
        this.tvOneHour = tvOneHour;
        this.tvSecondDesc = tvSecondDesc;
        this.tvSixHour = tvSixHour;
        this.tvStatus = tvStatus;
        this.tvTitle = tvTitle;
        this.tvTwoHour = tvTwoHour;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRetroSwitchOffTimerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRetroSwitchOffTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ItemRetroSwitchOffTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the view handed to bind is the inflated layout root;
        // with true, LayoutInflater would return the parent instead.
        View root = inflater.inflate(R.layout.item_retro_switch_off_timer, parent, false);
        if (attachToParent) {
            // Attaching after inflation gives the same visible result as inflating attached, while
            // keeping the return value usable; a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRetroSwitchOffTimerBinding bind(@NonNull View rootView) {
        // After a break out of the labeled block, this still holds the ID whose lookup failed.
        int id;
        missingId: {
            // Each lookup searches the root's descendants. Order matters only for which miss gets
            // reported: a root missing both cv_one_hour and tv_title reports cv_one_hour, the
            // third lookup, because the block exits there.
            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }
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
            id = R.id.iv_end_arrow;
            AppCompatImageView ivEndArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivEndArrow == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.iv_info;
            AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivInfo == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tv_four_hour;
            AppCompatTextView tvFourHour = ViewBindings.findChildViewById(rootView, id);
            if (tvFourHour == null) {
                break missingId;
            }
            id = R.id.tv_one_hour;
            AppCompatTextView tvOneHour = ViewBindings.findChildViewById(rootView, id);
            if (tvOneHour == null) {
                break missingId;
            }
            id = R.id.tv_second_desc;
            AppCompatTextView tvSecondDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSecondDesc == null) {
                break missingId;
            }
            id = R.id.tv_six_hour;
            AppCompatTextView tvSixHour = ViewBindings.findChildViewById(rootView, id);
            if (tvSixHour == null) {
                break missingId;
            }
            id = R.id.tv_status;
            AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }
            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_two_hour;
            AppCompatTextView tvTwoHour = ViewBindings.findChildViewById(rootView, id);
            if (tvTwoHour == null) {
                break missingId;
            }
            // Reached only when all sixteen lookups returned a view. The root is cast to
            // ConstraintLayout, so bind throws ClassCastException for a tree with a different top
            // view.
            return new ItemRetroSwitchOffTimerBinding((ConstraintLayout) rootView, constraintLayout, cvFourHour, cvOneHour, cvSixHour, cvTwoHour, ivEndArrow, ivIcon, ivInfo, tvDesc, tvFourHour, tvOneHour, tvSecondDesc, tvSixHour, tvStatus, tvTitle, tvTwoHour);
        }
        // Converts the numeric ID back to its resource name so the exception message is readable;
        // it is thrown as an unchecked NullPointerException, so callers need no try block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
