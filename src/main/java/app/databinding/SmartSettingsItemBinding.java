/*
 * Binds a settings list item: a CardView holding a switch button, an inner layout, icon and info
 * images, a title row, a SwitchCompat and three text views. inflate inflates the layout detached
 * and looks up nine children in a fixed order, building the binding only when all are found; the
 * first missing one ends in a NullPointerException with its resource name. The three-argument
 * inflate wraps it and attaches the root to a parent on request, and getRoot returns the card.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriro.smartv2.R;

public final class SmartSettingsItemBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The card the item layout inflates to; getRoot hands it out.
     */
    public final CardView root;

    /**
     * Kept as a plain View, so any widget type under btn_switch binds without a cast.
     */
    @NonNull public final View btnSwitch;
    @NonNull public final ConstraintLayout constraintLayout;
    @NonNull public final AppCompatImageView ivIcon;
    @NonNull public final ImageView ivInfo;
    @NonNull public final SwitchCompat switchState;
    @NonNull public final AppCompatTextView tvSecondDesc;
    @NonNull public final AppCompatTextView tvStatus;
    @NonNull public final AppCompatTextView tvTitle;

    public SmartSettingsItemBinding(@NonNull CardView rootView,
                                    @NonNull View btnSwitch,
                                    @NonNull ConstraintLayout constraintLayout,
                                    @NonNull AppCompatImageView ivIcon,
                                    @NonNull ImageView ivInfo,
                                    @NonNull SwitchCompat switchState,
                                    @NonNull AppCompatTextView tvSecondDesc,
                                    @NonNull AppCompatTextView tvStatus,
                                    @NonNull AppCompatTextView tvTitle) {
        this.root = rootView;
        this.btnSwitch = btnSwitch;
        this.constraintLayout = constraintLayout;
        this.ivIcon = ivIcon;
        this.ivInfo = ivInfo;
        this.switchState = switchState;
        this.tvSecondDesc = tvSecondDesc;
        this.tvStatus = tvStatus;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SmartSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable android.view.ViewGroup parent) {
        // attachToRoot is false, so inflate returns the item's own root rather than the parent;
        // parent only shapes its layout params.
        View view = inflater.inflate(R.layout.item_smart_settings, parent, false);

        // id always holds the id being looked up, so the exception can name whichever child came
        // back null.
        int id = R.id.btn_switch;
        View btnSwitch = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (btnSwitch != null) {
            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (constraintLayout != null) {
                // The cast sits after two lookups, so a missing btn_switch or constraint_layout is
                // reported before a root of the wrong type throws ClassCastException.
                CardView rootCard = (CardView) view;
                id = R.id.iv_icon;
                AppCompatImageView ivIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (ivIcon != null) {
                    id = R.id.iv_info;
                    ImageView ivInfo = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (ivInfo != null) {
                        id = R.id.ll_title;
                        // ll_title must be present for inflate to succeed, though the binding does
                        // not keep it.
                        LinearLayoutCompat lltitle = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (lltitle != null) {
                            id = R.id.switch_state;
                            // Stored in switchState; it is a separate view from the one found
                            // under R.id.btn_switch.
                            SwitchCompat svSwitch = (SwitchCompat) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (svSwitch != null) {
                                id = R.id.tv_second_desc;
                                AppCompatTextView tvSecondDesc = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                if (tvSecondDesc != null) {
                                    id = R.id.tv_status;
                                    AppCompatTextView tvStatus = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                    if (tvStatus != null) {
                                        id = R.id.tv_title;
                                        AppCompatTextView tvTitle = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                        if (tvTitle != null) {
                                            return new SmartSettingsItemBinding(
                                                    rootCard,
                                                    btnSwitch,
                                                    constraintLayout,
                                                    ivIcon,
                                                    ivInfo,
                                                    svSwitch,
                                                    tvSecondDesc,
                                                    tvStatus,
                                                    tvTitle
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // If tv_status is missing, for example, id still equals R.id.tv_status when the nested
        // checks fall through, and its full name completes the message.
        throw new NullPointerException("Missing required view with ID: " +
                view.getResources().getResourceName(id));
    }

    public static SmartSettingsItemBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // All child lookups finish before attaching, so a failed inflate never adds anything to
        // parent.
        SmartSettingsItemBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(binding.getRoot());
        }
        return binding;
    }
}
