/*
 * Binds a settings-style row in one of several layouts, with variant telling which, and every
 * variant returns the ConstraintLayout root from getRoot. Three constructors fix variants 0, 1 and
 * 4 and store their own widgets in the shared View and TextView fields. The eight-argument
 * constructor and its six-argument shortcut take any variant. The two-argument inflate builds
 * variant 3, and the three-argument inflate wraps it to attach the result when asked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.lorriro.smartv2.R;

/**
 * Binding для нескольких макетов; variant указывает, какой из них.
 */
public final class SettingsItemBinding implements ViewBinding {

    public final ConstraintLayout layout;
    /**
     * Depending on the constructor, a ConstraintLayout (variant 0), a RecyclerView (variant 1), a
     * CardView (variant 4) or any view.
     */
    public final View divider;
    public final View spacer;
    public final View iconView;
    public final View arrowView;
    /**
     * Typed TextView so it can hold the Button of variant 0 as well as the AppCompatTextView of
     * the other constructors.
     */
    public final TextView descView;
    /**
     * A ViewPager2 in variant 0 and a text view in the other constructors.
     */
    public final View titleView;
    public final int variant;

    /**
     * Variant used by item_product_settings (SettingsAdapter): the root also fills divider, there is no
     * spacer or icon, and arrowView is the row's trailing arrow.
     */
    public SettingsItemBinding(@NonNull ConstraintLayout layout, @NonNull ConstraintLayout divider, @NonNull View arrowView,
                               @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView descView, int variant) {
        // The single divider view fills divider, spacer and iconView, so all three fields point to
        // the same object. descView is passed before titleView to match the eight-argument
        // signature.
        this(layout, divider, divider, divider, arrowView, descView, titleView, variant);
    }

    public SettingsItemBinding(@NonNull ConstraintLayout layout, @NonNull View divider, @NonNull View spacer,
                                @NonNull View iconView, @NonNull View arrowView, @NonNull AppCompatTextView descView,
                                @NonNull AppCompatTextView titleView, int variant) {
        this.variant = variant;
        this.layout = layout;
        this.divider = divider;
        this.spacer = spacer;
        this.iconView = iconView;
        this.arrowView = arrowView;
        this.descView = descView;
        this.titleView = titleView;
    }

    @NonNull
    public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater, android.view.ViewGroup parent) {
        // The view is inflated detached, with parent only supplying layout params. The root must
        // be a ConstraintLayout or the cast on the next line throws.
        View view = inflater.inflate(R.layout.item_settings, parent, false);
        ConstraintLayout root = (ConstraintLayout) view;
        int id;
        // Each failed lookup breaks out of this labeled block with id still set to the view that
        // was missing, so the exception names the first one absent.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            AppCompatImageView ivArrow = ViewBindings.findChildViewById(view, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(view, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            AppCompatTextView tvDesc = ViewBindings.findChildViewById(view, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingId;
            }

            // divider is passed as both divider and spacer, so those fields share one view. ivIcon
            // becomes iconView and ivArrow becomes arrowView.
            return new SettingsItemBinding(root, divider, divider, ivIcon, ivArrow, tvDesc, tvTitle, 3);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getLayout() {
        return layout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // All listed cases and the default return the same layout.
        switch (variant) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                return layout;
        }
    }

    /**
     * Variant 4: a CardView in divider and ImageViews in iconView and spacer.
     */
    public SettingsItemBinding(@NonNull ConstraintLayout layout, @NonNull CardView divider, @NonNull ImageView iconView,
                                @NonNull ImageView spacer, @NonNull View arrowView, @NonNull AppCompatTextView descView,
                                @NonNull AppCompatTextView titleView) {
        this.variant = 4;
        this.layout = layout;
        this.divider = divider;
        this.iconView = iconView;
        this.spacer = spacer;
        this.arrowView = arrowView;
        this.descView = descView;
        this.titleView = titleView;
    }

    /**
     * Variant 0: a DotsIndicator in spacer, Buttons in arrowView and descView, and a ViewPager2 in
     * titleView.
     */
    public SettingsItemBinding(@NonNull ConstraintLayout layout, @NonNull DotsIndicator spacer,
                                @NonNull ConstraintLayout divider, @NonNull ImageView iconView, @NonNull Button arrowView,
                                @NonNull Button descView, @NonNull ViewPager2 titleView) {
        this.variant = 0;
        this.layout = layout;
        this.spacer = spacer;
        this.divider = divider;
        this.iconView = iconView;
        this.arrowView = arrowView;
        this.descView = descView;
        this.titleView = titleView;
    }

    /**
     * Variant 1: a Button in arrowView, a RecyclerView in divider and a plain TextView in
     * titleView.
     */
    public SettingsItemBinding(@NonNull ConstraintLayout layout, @NonNull Button arrowView, @NonNull ImageView iconView,
                                @NonNull RecyclerView divider, @NonNull View spacer, @NonNull AppCompatTextView descView,
                                @NonNull TextView titleView) {
        this.variant = 1;
        this.layout = layout;
        this.arrowView = arrowView;
        this.iconView = iconView;
        this.divider = divider;
        this.spacer = spacer;
        this.descView = descView;
        this.titleView = titleView;
    }


    /**
     * Attaches the root to parent only when asked, so parent must be non-null whenever
     * attachToParent is true. The variant is always 3, as set by the inner inflate.
     */
    public static SettingsItemBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        SettingsItemBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }
}
