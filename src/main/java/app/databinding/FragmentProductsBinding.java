/*
 * Inflates the products layout and binds three views: the products list, a container for the
 * no-products state and an add-product button. The three-argument inflate does the work and hands
 * the root to bind, which looks the views up in that order and throws, naming the first one
 * absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;

public final class FragmentProductsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the RecyclerView found under rv_products.
     */
    @NonNull
    public final RecyclerView titleText;

    /**
     * Holds the ConstraintLayout found under cl_no_products.
     */
    @NonNull
    public final ConstraintLayout cardRoot;

    /**
     * Holds the Button found under btn_add_product.
     */
    @NonNull
    public final Button radioButton;

    public FragmentProductsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView titleText,
            @NonNull ConstraintLayout cardRoot, @NonNull Button radioButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.cardRoot = cardRoot;
        this.radioButton = radioButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given for layout params but not attached here; addView then attaches when
        // asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so the break leaves it naming the absent view: with
        // rv_products present and cl_no_products missing, the exception names cl_no_products and
        // btn_add_product is never searched.
        missingId: {
            id = R.id.rv_products;
            RecyclerView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.cl_no_products;
            ConstraintLayout cardRoot = ViewBindings.findChildViewById(rootView, id);
            if (cardRoot == null) {
                break missingId;
            }
            id = R.id.btn_add_product;
            Button radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }
            return new FragmentProductsBinding((ConstraintLayout) rootView, titleText, cardRoot, radioButton);
        }
        // getResourceName gives the full package:type/entry form of the ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
