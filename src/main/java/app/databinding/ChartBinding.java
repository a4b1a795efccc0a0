/*
 * Holds one of two unrelated sets of views under shared field names, and variant tells them apart.
 * The caller passes ready views to a constructor, and getRoot returns the ConstraintLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;

public final class ChartBinding implements androidx.viewbinding.ViewBinding {
    // Layout variant this binding was created for.
    public final int variant;
    public final View btnRuleCheck;
    /**
     * This field is typed Object because variant 0 stores a nested DialogHeaderBinding here and
     * variant 1 stores a RecyclerView. Check variant before casting it.
     */
    public final Object header2;
    public final View iconChevron2;
    public final ImageView iconWarn2;
    public final ConstraintLayout rootView;
    public final AppCompatTextView tvTitle2;

    /**
     * In variant 0, btnRuleCheck is a Button and iconChevron2 is an ImageView.
     */
    public ChartBinding(ConstraintLayout rootView, Button btnRuleCheck, DialogHeaderBinding header2, ImageView iconWarn2, ImageView iconChevron2, AppCompatTextView tvTitle2) {
        this.variant = 0;
        this.rootView = rootView;
        this.btnRuleCheck = btnRuleCheck;
        this.header2 = header2;
        this.iconWarn2 = iconWarn2;
        this.iconChevron2 = iconChevron2;
        this.tvTitle2 = tvTitle2;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * In variant 1, btnRuleCheck holds a BarChart and iconChevron2 an AppCompatTextView. Code that
     * casts these fields must therefore branch on variant.
     */
    public ChartBinding(ConstraintLayout rootView, BarChart btnRuleCheck, ImageView iconWarn2, RecyclerView header2, AppCompatTextView tvTitle2, AppCompatTextView iconChevron2) {
        this.variant = 1;
        this.rootView = rootView;
        this.btnRuleCheck = btnRuleCheck;
        this.iconWarn2 = iconWarn2;
        this.header2 = header2;
        this.tvTitle2 = tvTitle2;
        this.iconChevron2 = iconChevron2;
    }
}
