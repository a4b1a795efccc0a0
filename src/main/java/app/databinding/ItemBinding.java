/*
 * Holds a ConstraintLayout root plus one container group and an extra value of any class, tagged
 * with a type. inflate fills the type-0 shape, checking the header include before the list;
 * getRoot and getRootLayout both return rootView.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemBinding implements ViewBinding {
    public final int type;
    /**
     * Declared as Object so a nested binding can be stored; callers cast it according to type.
     */
    public final Object extra;
    public final ViewGroup container;
    public final ConstraintLayout rootView;


    public ItemBinding(ConstraintLayout rootView,
                       Object extra,
                       ViewGroup container,
                       int type) {
        this.type = type;
        this.rootView = rootView;
        this.extra = extra;
        this.container = container;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Type 0, the info bottom sheet (fragment_info_bottom_sheet): extra is the included header's
     * DialogHeaderBinding and container the RecyclerView of rows.
     */
    public static ItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.lorriro.smartv2.R.layout.fragment_info_bottom_sheet, parent, false);
        // Attaching happens after inflating with attachToRoot false, so the same root is returned
        // either way; a true flag needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // id follows the current lookup, so the exception names inc_top if the header is absent
        // and recycler_view otherwise.
        int id = com.lorriro.smartv2.R.id.inc_top;
        View incTop = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (incTop != null) {
            // The header binding is built before the list is checked, so it is thrown away if
            // recycler_view turns out absent.
            DialogHeaderBinding header = DialogHeaderBinding.bind(incTop);
            id = com.lorriro.smartv2.R.id.recycler_view;
            androidx.recyclerview.widget.RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (recyclerView != null) {
                return new ItemBinding((ConstraintLayout) root, header, recyclerView, 0);
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
