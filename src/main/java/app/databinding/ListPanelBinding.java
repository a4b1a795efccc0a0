/*
 * Holds a list panel: a root ConstraintLayout, a button, an empty-list icon, a RecyclerView, a
 * title text and one extra view. The constructor only stores its arguments, and getRoot returns
 * the stored layout for any layoutKind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListPanelBinding implements androidx.viewbinding.ViewBinding {
    public final Button actionButton;
    public final int layoutKind;
    @NonNull
    public final View divider;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final ImageView iconView;
    public final ConstraintLayout root;

    /**
     * Fields take their values by position, not by name: pullToRefreshLayout is stored as divider
     * and tvSave as titleText.
     */
    public ListPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave, @NonNull ImageView ivEmptyListIcon, @NonNull RecyclerView listView, @NonNull View pullToRefreshLayout, @NonNull AppCompatTextView tvSave, int layoutKind) {
        super();
        this.layoutKind = layoutKind;
        this.root = rootView;
        this.actionButton = btnSave;
        this.iconView = ivEmptyListIcon;
        this.listView = listView;
        this.divider = pullToRefreshLayout;
        this.titleText = tvSave;
    }

    @NonNull
    @Override
    public View getRoot() {
        int kind = this.layoutKind;

        View rootView;
        // No case reads a particular kind, so root is always the result.
        switch(kind) {
            default:
                rootView = this.root;
        }

        return rootView;
    }


}
