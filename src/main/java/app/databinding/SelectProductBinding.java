/*
 * Holds typed references to the button and the product-type list of the select_product layout,
 * whose root must be a ConstraintLayout. The three inflate overloads all end in the three-argument
 * form, which inflates the layout and passes its root to bind. bind looks up each child by id in a
 * fixed order and either builds the binding or throws with the first id it could not find.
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

public final class SelectProductBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnNext;

    @NonNull
    public final RecyclerView rvProductType;

    public SelectProductBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext, @NonNull RecyclerView rvProductType) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.rvProductType = rvProductType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectProductBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes parent=null and attachToParent=false, so the returned root has no parent until
        // the caller adds getRoot() somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static SelectProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so parent only supplies layout params here; the
        // addView below does the attaching, and it needs parent to be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.select_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectProductBinding bind(@NonNull View rootView) {
        int id;
        // id is set just before each lookup, so after a break it holds the id of the view that was
        // missing.
        missingId: {
            id = R.id.btn_next;
            Button btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }
            id = R.id.rv_product_type;
            RecyclerView rvProductType = ViewBindings.findChildViewById(rootView, id);
            if (rvProductType == null) {
                break missingId;
            }
            // The root cast runs only after both children are found, and it throws
            // ClassCastException if the root is another view type.
            return new SelectProductBinding((ConstraintLayout) rootView, btnNext, rvProductType);
        }
        // getResourceName returns the package:type/entry form, so a missing list gives a message
        // ending in id/rv_product_type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
