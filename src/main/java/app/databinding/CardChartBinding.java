/*
 * Holds the views of a chart card in one of two layouts, told apart by variant. Each constructor
 * fixes the variant and stores its own widget types in shared View or ViewGroup fields. getRoot
 * picks the root from the variant: the ConstraintLayout for variant 0 and the card for variant 1.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;

/**
 * Binding для нескольких макетов; variant указывает, какой из них.
 */
public final class CardChartBinding implements ViewBinding {

    public final ConstraintLayout layout;
    /**
     * A BarChart in variant 0 and the root CardView in variant 1.
     */
    public final ViewGroup card;
    public final AppCompatTextView titleText;
    public final View icon;
    public final View badge;
    /**
     * An AppCompatTextView in variant 0 and an ImageView in variant 1, so callers must cast it
     * according to variant.
     */
    public final View thumbnail;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView valueText;
    public final int variant;

    /**
     * Variant 0: the ConstraintLayout is the root and the chart sits in card.
     */
    public CardChartBinding(@NonNull ConstraintLayout layout, @NonNull BarChart card, @NonNull AppCompatTextView titleText,
                             @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView valueText,
                             @NonNull AppCompatTextView thumbnail, @NonNull View icon, @NonNull View badge) {
        this.variant = 0;
        this.layout = layout;
        this.card = card;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.thumbnail = thumbnail;
        this.icon = icon;
        this.badge = badge;
    }

    public CardChartBinding(@NonNull CardView card, @NonNull ConstraintLayout layout, @NonNull ImageView icon,
                             @NonNull AppCompatImageView badge, @NonNull ImageView thumbnail,
                             @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
                             @NonNull AppCompatTextView valueText) {
        this.variant = 1;
        this.card = card;
        this.layout = layout;
        this.icon = icon;
        this.badge = badge;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The constructors set only 0 or 1. The variant 1 cast succeeds because that constructor
        // requires a CardView for card.
        switch (variant) {
            case 0:
                return layout;
            case 1:
            default:
                return (CardView) card;
        }
    }

}
