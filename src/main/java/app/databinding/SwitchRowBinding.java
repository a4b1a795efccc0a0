/*
 * Holds a row with a title, a subtitle and three other views whose types depend on the constructor
 * used. variant tells which constructor that was, and getRoot and getRootLayout return the same
 * root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class SwitchRowBinding implements androidx.viewbinding.ViewBinding {
    // Layout variant this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final View swIcon;
    public final View extraView;
    public final View swThumb;
    public final AppCompatTextView tvSubtitle;
    public final AppCompatTextView tvTitle;

    /**
     * In variant 0, swThumb is a SwitchCompat, and swIcon and extraView are untyped views.
     */
    public SwitchRowBinding(ConstraintLayout rootView, View swIcon, View extraView, SwitchCompat swThumb, AppCompatTextView tvSubtitle, AppCompatTextView tvTitle) {
        this.variant = 0;
        this.rootView = rootView;
        this.swIcon = swIcon;
        this.extraView = extraView;
        this.swThumb = swThumb;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }


    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * In variant 1, swIcon is a CardView, extraView an ImageView and swThumb an
     * AppCompatImageView. Casting swThumb to a switch fails here, so check variant first.
     */
    public SwitchRowBinding(ConstraintLayout rootView, CardView swIcon, ImageView extraView, AppCompatImageView swThumb, AppCompatTextView tvSubtitle, AppCompatTextView tvTitle) {
        this.variant = 1;
        this.rootView = rootView;
        this.swIcon = swIcon;
        this.extraView = extraView;
        this.swThumb = swThumb;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }
}
