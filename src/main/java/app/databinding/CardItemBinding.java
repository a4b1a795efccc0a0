/*
 * Binds a card item whose root is a ConstraintLayout holding three child views, with a variant
 * number recording which layout produced it. The static inflate builds variant 6 from a layout
 * resource. It looks up each required child by id and fails fast when one is absent. getRoot
 * returns the ConstraintLayout for every variant.
 */
package app.databinding;

import com.lorriro.smartv2.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding для нескольких макетов; variant указывает, какой из них.
 */
public final class CardItemBinding implements ViewBinding {

    public final ConstraintLayout layout;
    public final View headerView;
    public final View bodyView;
    public final View footerView;
    /**
     * The caller sets this in the five-argument constructor, and the four-argument constructor
     * fixes it at 6. It does not change what getRoot returns.
     */
    public final int variant;

    public CardItemBinding(@NonNull ConstraintLayout layout, @NonNull View headerView, @NonNull View bodyView,
                           @NonNull View footerView, int variant) {
        this.variant = variant;
        this.layout = layout;
        this.headerView = headerView;
        this.bodyView = bodyView;
        this.footerView = footerView;
    }

    public ConstraintLayout getLayout() {
        return layout;
    }

    /**
     * inflate passes cv_mode_icon here as bodyView, cl_mode as headerView and tv_mode as
     * footerView.
     */
    public CardItemBinding(@NonNull ConstraintLayout layout, @NonNull CardView bodyView,
                            @NonNull ConstraintLayout headerView, @NonNull AppCompatTextView footerView) {
        this.variant = 6;
        this.layout = layout;
        this.bodyView = bodyView;
        this.headerView = headerView;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        switch (variant) {
            case 6:
            default:
                return layout;
        }
    }

    /**
     * Inflates item_bldc_mode_view (a fan-mode card: icon card, selectable frame, label) as
     * variant 6.
     */
    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, so parent only supplies layout params. Attaching is done
        // by hand next, and parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_bldc_mode_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id is updated before each lookup, so when a lookup fails the exception below names that
        // view. Lookups stop at the first miss.
        int id = R.id.cv_mode_icon;
        CardView icon = ViewBindings.findChildViewById(root, id);
        if (icon != null) {
            id = R.id.cl_mode;
            ConstraintLayout frame = ViewBindings.findChildViewById(root, id);
            if (frame != null) {
                id = R.id.tv_mode;
                AppCompatTextView label = ViewBindings.findChildViewById(root, id);
                if (label != null) {
                    return new CardItemBinding((ConstraintLayout) root, icon, frame, label);
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
