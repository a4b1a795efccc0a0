/*
 * Binds a bottom sheet layout whose root ConstraintLayout holds a header include and a
 * RecyclerView. inflate inflates the layout detached, optionally adds it to the parent, then binds
 * the header through DialogHeaderBinding.bind before finding the list; a missing view ends in a
 * NullPointerException naming its id. getRoot returns the stored layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.lorriro.smartv2.R;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ContainerPayloadBinding implements androidx.viewbinding.ViewBinding {
    public final int layoutKind;
    public final ConstraintLayout root;
    /**
     * Typed as Object; inflate stores the header's DialogHeaderBinding here, not a view, so cast
     * it back before use.
     */
    public final Object paymentMethodContainer;
    public final ViewGroup payloadContainer;

    public ContainerPayloadBinding(@NonNull ConstraintLayout rootView, @NonNull Object paymentMethodContainer, @NonNull ViewGroup payloadContainer, int layoutKind) {
        this.layoutKind = layoutKind;
        this.root = rootView;
        this.paymentMethodContainer = paymentMethodContainer;
        this.payloadContainer = payloadContainer;
    }

    @NonNull
    @Override
    public View getRoot() {
        int kind = this.layoutKind;

        View rootView;
        switch(kind) {
            default:
                rootView = this.root;
        }

        return rootView;
    }

    /**
     * Inflates fragment_product_details_bottom_sheet: the sheet's header (its DialogHeaderBinding in
     * paymentMethodContainer) over the results list (payloadContainer).
     */
    @NonNull
    public static ContainerPayloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding afterwards keeps root as the layout itself rather
        // than the parent that inflate would return when attaching.
        View root = inflater.inflate(R.layout.fragment_product_details_bottom_sheet, parent, false);
        if (attachToParent) {
            // The view is added before its children are checked, so it stays in parent even when
            // binding then throws.
            parent.addView(root);
        }
        int id = R.id.inc_top;
        View header = ViewBindings.findChildViewById(root, id);
        if (header != null) {
            // This call throws on its own if the header lacks its divider, close button or title.
            DialogHeaderBinding headerBinding = DialogHeaderBinding.bind(header);
            id = R.id.rv_product_details;
            RecyclerView list = ViewBindings.findChildViewById(root, id);
            if (list != null) {
                return new ContainerPayloadBinding((ConstraintLayout) root, headerBinding, list, 0);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
