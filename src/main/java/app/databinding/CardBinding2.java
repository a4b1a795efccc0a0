/*
 * Holds the views of a card-style layout behind one ViewBinding, with an int type that decides how
 * the shared fields are read. A binding is built either by a constructor or by inflate, which
 * fills the type-3 shape from the product-type item layout. getRoot then picks the top view by
 * type, going through getRootLayout for types 0 to 2 and getCardView for every other value. Fields
 * are plain View references, so callers cast them to the widget class that the chosen type stores.
 */
package app.databinding;

import com.lorriro.smartv2.R;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class CardBinding2 implements ViewBinding {
    // Tells which of the layouts sharing this binding class is held
    public final int type;
    public final View secondaryView;
    public final View primaryView;
    public final View actionView;
    public final ViewGroup container;
    public final View labelView;

    /**
     * Stores the given type unchecked; nothing here ties the views to it, so getRoot and
     * getCardView later cast according to whatever number was passed.
     */
    public CardBinding2(ViewGroup container,
                        View primaryView,
                        View secondaryView,
                        View actionView,
                        View labelView,
                        int type) {
        this.type = type;
        this.container = container;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.actionView = actionView;
        this.labelView = labelView;
    }

    @Override
    public View getRoot() {
        // For types 0, 1 and 2 the container is cast to ConstraintLayout; any other value,
        // including negative ones, goes to getCardView.
        switch (type) {
            case 0:
            case 1:
            case 2:
                return getRootLayout();
            default:
                return getCardView();
        }
    }


    /**
     * A plain cast of container; on a binding from inflate this gives the inner cl_product_type
     * layout rather than the root card, which sits in primaryView.
     */
    public ConstraintLayout getRootLayout() {
        return (ConstraintLayout) container;
    }


    public MaterialCardView getCardView() {
        // Type 3 keeps the card in primaryView; for types above 3 the container itself is cast, so
        // those need a MaterialCardView container or a ClassCastException follows.
        switch (type) {
            case 3:
                return (MaterialCardView) primaryView;
            default:
                return (MaterialCardView) container;
        }
    }


    /**
     * Type 1 shape: the ConstraintLayout container is the view getRoot returns.
     */
    public CardBinding2(ConstraintLayout container,
                        ProgressBar primaryView,
                        RecyclerView secondaryView,
                        View labelView,
                        AppCompatTextView actionView) {
        this.type = 1;
        this.container = container;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.labelView = labelView;
        this.actionView = actionView;
    }


    public CardBinding2(MaterialCardView primaryView,
                        ConstraintLayout container,
                        AppCompatImageView secondaryView,
                        RadioButton actionView,
                        AppCompatTextView labelView) {
        this.type = 3;
        this.primaryView = primaryView;
        this.container = container;
        this.secondaryView = secondaryView;
        this.actionView = actionView;
        this.labelView = labelView;
    }

    /**
     * Inflates item_product_type (the product-type choice card) as type 3.
     */
    public static CardBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the lookups run on the new view itself; the addView
        // below attaches it only when asked, and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.item_product_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id always holds the ID being looked up, so when a lookup fails the exception names the
        // first absent view in the order container, image, radio button, text.
        int id = R.id.cl_product_type;
        ConstraintLayout container = ViewBindings.findChildViewById(root, id);
        if (container != null) {
            id = R.id.iv_product_type;
            AppCompatImageView icon = ViewBindings.findChildViewById(root, id);
            if (icon != null) {
                id = R.id.rb_product_type;
                RadioButton radioButton = ViewBindings.findChildViewById(root, id);
                if (radioButton != null) {
                    id = R.id.tv_product_type;
                    AppCompatTextView label = ViewBindings.findChildViewById(root, id);
                    if (label != null) {
                        // The inflated root must be a MaterialCardView; it becomes primaryView,
                        // which getRoot returns for type 3.
                        return new CardBinding2((MaterialCardView) root, container, icon, radioButton, label);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
