/*
 * Holds the views of several bottom-sheet-style layouts behind one ViewBinding, using type to
 * record which constructor filled the shared fields. inflate builds the type-0 shape from
 * fragment_selection_bottom_sheet, whose root is a LinearLayout kept in container while rootView
 * holds the inner cl_desc layout. getRoot therefore returns container for type 0 and rootView for
 * every other type. getRootLayout always returns rootView, whether or not it is the top view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorriro.smartv2.R;

import androidx.viewbinding.ViewBindings;

public final class SelectionBottomSheetBinding implements ViewBinding {
    // Tells which of the layouts sharing this binding class is held
    public final int type;
    public final ConstraintLayout rootView;
    public final AppCompatTextView descText;
    /**
     * Object because type 0 stores a DialogHeaderBinding here, type 4 a Button and the other
     * constructors a View.
     */
    public final Object header;
    /**
     * progressBar, recyclerView and container are View-typed because type 1 puts a TextView in
     * progressBar and an ImageView in container, and type 4 puts a ConstraintLayout in progressBar
     * and an ImageView in recyclerView.
     */
    public final View progressBar;
    public final View recyclerView;
    public final View container;


    /**
     * The only constructor taking type as an argument; container is a ConstraintLayout here, so
     * passing 0 would make the LinearLayout cast in getRoot throw ClassCastException.
     */
    public SelectionBottomSheetBinding(ConstraintLayout rootView,
                                       ConstraintLayout container,
                                       View header,
                                       View progressBar,
                                       View recyclerView,
                                       AppCompatTextView descText,
                                       int type) {
        this.type = type;
        this.rootView = rootView;
        this.container = container;
        this.header = header;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.descText = descText;
    }

    /**
     * Type 0: container is the top LinearLayout and rootView an inner ConstraintLayout, so
     * getRootLayout does not return the top view for this type.
     */
    public SelectionBottomSheetBinding(LinearLayout container,
                                       ConstraintLayout rootView,
                                       DialogHeaderBinding header,
                                       ProgressBar progressBar,
                                       RecyclerView recyclerView,
                                       AppCompatTextView descText) {
        this.type = 0;
        this.container = container;
        this.rootView = rootView;
        this.header = header;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.descText = descText;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // Only type 0 keeps its top view in container; every other value, including 1, 4 and
        // anything given to the generic constructor, returns rootView.
        switch (type) {
            case 0:
                return (LinearLayout) container;
            default:
                return rootView;
        }
    }


    public SelectionBottomSheetBinding(ConstraintLayout rootView,
                                       ImageView container,
                                       RecyclerView recyclerView,
                                       View header,
                                       AppCompatTextView descText,
                                       TextView progressBar) {
        this.type = 1;
        this.rootView = rootView;
        this.container = container;
        this.recyclerView = recyclerView;
        this.header = header;
        this.descText = descText;
        this.progressBar = progressBar;
    }


    public SelectionBottomSheetBinding(ConstraintLayout rootView,
                                       AppCompatTextView descText,
                                       AppCompatTextView container,
                                       Button header,
                                       ConstraintLayout progressBar,
                                       ImageView recyclerView) {
        this.type = 4;
        this.rootView = rootView;
        this.descText = descText;
        this.container = container;
        this.header = header;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }


    public static SelectionBottomSheetBinding inflate(LayoutInflater inflater,
                                                      ViewGroup parent) {
        // Inflated without attaching, and there is no flag to attach it here, so the root is never
        // added to parent.
        View root = inflater.inflate(R.layout.fragment_selection_bottom_sheet, parent, false);

        int id;
        // A failed lookup sets id and breaks out, while a full match returns inside the block; the
        // order cl_desc, inc_top, progress_bar, recycler_view, tv_desc decides which ID is
        // reported when several are absent.
        missingId:
        {
            ConstraintLayout rootLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.cl_desc);
            if (rootLayout == null) {
                id = R.id.cl_desc;
                break missingId;
            }

            View header = ViewBindings.findChildViewById(root, R.id.inc_top);
            if (header == null) {
                id = R.id.inc_top;
                break missingId;
            }
            // The header is bound as soon as inc_top is found, before the later checks, and is
            // discarded if any of them fails.
            DialogHeaderBinding binding = DialogHeaderBinding.bind(header);

            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progress_bar);
            if (progressBar == null) {
                id = R.id.progress_bar;
                break missingId;
            }

            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, R.id.recycler_view);
            if (recyclerView == null) {
                id = R.id.recycler_view;
                break missingId;
            }

            AppCompatTextView descText = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.tv_desc);
            if (descText == null) {
                id = R.id.tv_desc;
                break missingId;
            }

            // The inflated root must be a LinearLayout, and the cl_desc layout becomes rootView.
            return new SelectionBottomSheetBinding((LinearLayout) root,
                    rootLayout,
                    binding,
                    progressBar,
                    recyclerView,
                    descText
            );
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
