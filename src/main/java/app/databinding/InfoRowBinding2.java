/*
 * Holds an info row's views, rooted in a ConstraintLayout: two plain views, an icon and two text
 * views. Values are stored exactly as passed, with no lookup or checks, and getRoot and getLayout
 * both return the stored layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class InfoRowBinding2 implements androidx.viewbinding.ViewBinding {

    public final View divider;

    public final ImageView iconView;

    public final View separator;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    /**
     * Kept as passed; getRoot reads it, but every value reaches the same branch.
     */
    public final int layoutKind;

    public final ConstraintLayout root;

    public InfoRowBinding2(@NonNull ConstraintLayout rootView,
                           @NonNull View divider,
                           @NonNull ImageView iconView,
                           @NonNull View separator,
                           @NonNull AppCompatTextView titleText,
                           @NonNull AppCompatTextView subtitleText,
                           int layoutKind) {
        this.layoutKind = layoutKind;
        this.root = rootView;
        this.divider = divider;
        this.iconView = iconView;
        this.separator = separator;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public ConstraintLayout getLayout() {
        return this.root;
    }

    @NonNull
    @Override
    public View getRoot() {
        int kind = this.layoutKind;

        View rootView;
        // Only the default case exists, so layoutKind does not affect the returned view.
        switch(kind) {
            default:
                rootView = this.root;
        }

        return rootView;
    }
}
