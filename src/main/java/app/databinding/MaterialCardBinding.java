/*
 * Binds a card row with icon, arrow, title and subtitle views, where variant decides whether the
 * ConstraintLayout or the MaterialCardView is the root. The seven-argument constructor takes any
 * variant. The six-argument one fixes variant 2, whose root is the card. Fields are typed as View
 * so each variant can store its own widget types.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding для нескольких макетов; variant указывает, какой из них и какой вид корневой.
 */
public final class MaterialCardBinding implements ViewBinding {

    public final ConstraintLayout layout;
    public final View iconView;
    public final View arrowView;
    public final View cardView;
    public final View titleText;
    public final View subtitleText;
    public final int variant;

    /**
     * Variants 0 and 1 give the layout as root. Any other value makes getRoot cast cardView to
     * MaterialCardView, which throws ClassCastException if it is another kind of view.
     */
    public MaterialCardBinding(@NonNull ConstraintLayout layout, @NonNull View iconView, @NonNull View arrowView,
                                @NonNull View cardView, @NonNull View titleText, @NonNull View subtitleText,
                                int variant) {
        this.variant = variant;
        this.layout = layout;
        this.iconView = iconView;
        this.arrowView = arrowView;
        this.cardView = cardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public ConstraintLayout getLayout() {
        return layout;
    }

    public MaterialCardBinding(@NonNull MaterialCardView cardView, @NonNull ConstraintLayout layout,
                                @NonNull AppCompatImageView iconView, @NonNull AppCompatImageView arrowView,
                                @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView titleText) {
        this.variant = 2;
        this.cardView = cardView;
        this.layout = layout;
        this.iconView = iconView;
        this.arrowView = arrowView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        switch (variant) {
            case 0:
            case 1:
                return layout;
            default:
                // Reached for variant 2 and for any value other than 0 or 1.
                return (MaterialCardView) cardView;
        }
    }

}
