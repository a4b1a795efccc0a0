/*
 * Binds a chart or picker panel from one of four layouts, each with its own constructor that fixes
 * variant 0 to 3. The fields are typed broadly (View, TextView, Object) so the same names can hold
 * different widgets in each variant, and callers must cast according to variant. Whatever the
 * variant, getRoot returns the ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.lorriro.smart.view.custom.VerticalTextView;

/**
 * Binding для нескольких макетов; variant указывает, какой из них.
 */
public final class ChartPanelBinding implements ViewBinding {

    public final ConstraintLayout layout;
    /**
     * Typed Object rather than View because variant 2 stores a nested DialogHeaderBinding here,
     * while the other variants store views.
     */
    public final Object holder;
    public final View topView;
    public final View firstButton;
    public final AppCompatTextView descText;
    public final View valueView;
    public final View picker;
    public final View secondButton;
    public final TextView titleText;
    /**
     * Set only by the constructors, each of which fixes one value.
     */
    public final int variant;

    /**
     * Variant 0: holder is a LineChart, topView a ConstraintLayout and valueView a
     * VerticalTextView, while picker is a text view.
     */
    public ChartPanelBinding(@NonNull ConstraintLayout layout, @NonNull ConstraintLayout topView, @NonNull View firstButton,
                              @NonNull LineChart holder, @NonNull AppCompatTextView descText, @NonNull AppCompatTextView titleText,
                              @NonNull AppCompatTextView picker, @NonNull VerticalTextView valueView, @NonNull View secondButton) {
        this.variant = 0;
        this.layout = layout;
        this.topView = topView;
        this.firstButton = firstButton;
        this.holder = holder;
        this.descText = descText;
        this.titleText = titleText;
        this.picker = picker;
        this.valueView = valueView;
        this.secondButton = secondButton;
    }

    /**
     * Variant 1: a BarChart goes into topView and holder is an untyped View. The type of the
     * second argument is what separates this overload from variant 0.
     */
    public ChartPanelBinding(@NonNull ConstraintLayout layout, @NonNull BarChart topView, @NonNull View firstButton,
                              @NonNull AppCompatTextView descText, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView picker,
                              @NonNull VerticalTextView valueView, @NonNull View secondButton, @NonNull View holder) {
        this.variant = 1;
        this.layout = layout;
        this.topView = topView;
        this.firstButton = firstButton;
        this.descText = descText;
        this.titleText = titleText;
        this.picker = picker;
        this.valueView = valueView;
        this.secondButton = secondButton;
        this.holder = holder;
    }

    /**
     * Variant 2: a Button in topView, two RadioButtons in titleText and picker, and a RecyclerView
     * in valueView.
     */
    public ChartPanelBinding(@NonNull ConstraintLayout layout, @NonNull Button topView, @NonNull View firstButton,
                              @NonNull View secondButton, @NonNull DialogHeaderBinding holder, @NonNull RadioButton titleText,
                              @NonNull RadioButton picker, @NonNull RecyclerView valueView, @NonNull AppCompatTextView descText) {
        this.variant = 2;
        this.layout = layout;
        this.topView = topView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.holder = holder;
        this.titleText = titleText;
        this.picker = picker;
        this.valueView = valueView;
        this.descText = descText;
    }

    /**
     * Variant 3: holder, picker and valueView are three NumberPickers, topView is a
     * ConstraintLayout and both buttons are typed Button.
     */
    public ChartPanelBinding(@NonNull ConstraintLayout layout, @NonNull Button firstButton, @NonNull Button secondButton,
                              @NonNull ConstraintLayout topView, @NonNull NumberPicker holder,
                              @NonNull NumberPicker picker, @NonNull NumberPicker valueView,
                              @NonNull AppCompatTextView descText, @NonNull AppCompatTextView titleText) {
        this.variant = 3;
        this.layout = layout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.topView = topView;
        this.holder = holder;
        this.picker = picker;
        this.valueView = valueView;
        this.descText = descText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Every case falls through to the same return, so the variant never changes the root.
        switch (variant) {
            case 0:
            case 1:
            case 2:
            case 3:
            default:
                return layout;
        }
    }

}
