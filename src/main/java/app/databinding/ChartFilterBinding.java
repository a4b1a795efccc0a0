package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * Binding for two layouts: kind 0 has a ConstraintLayout root with a BarChart, kind 1 a CardView
 * root with a dropdown text field. The View-typed fields hold different widgets per kind.
 */
public final class ChartFilterBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final View iconView;

    @NonNull
    public final View chartView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final View valueView;

    // Which layout this binding was built for; decides the root view.
    public final int layoutKind;

    public final ViewGroup container;

    public ChartFilterBinding(@NonNull ConstraintLayout clLoggerChart,
                              @NonNull BarChart vChart,
                              @NonNull  AppCompatTextView ivDeviceLogger,
                              @NonNull  AppCompatTextView tvAll,
                              @NonNull  AppCompatTextView tvLoggerChart) {
        this.layoutKind = 0;
        this.container = clLoggerChart;
        this.chartView = vChart;
        this.titleText = ivDeviceLogger;
        this.iconView = tvAll;
        this.valueView = tvLoggerChart;
    }

    public ChartFilterBinding(@NonNull CardView cvContaiiner,
                              MaterialAutoCompleteTextView materialTextView,
                              @NonNull AppCompatImageView ivTitle,
                              @NonNull ImageView ivSubTitle,
                              @NonNull AppCompatTextView tvTitle) {
        this.layoutKind = 1;
        this.container = cvContaiiner;
        this.chartView = materialTextView;
        this.iconView = ivTitle;
        this.valueView = ivSubTitle;
        this.titleText = tvTitle;
    }

    @NonNull
    @Override
    public View getRoot() {
        int kind = this.layoutKind;

        View rootView;
        switch(kind) {
            // Each constructor stores a container matching its kind, so these casts hold. Any new
            // constructor must keep that pairing.
            case 0:
                rootView = (ConstraintLayout)this.container;
                break;
            default:
                rootView = (CardView)this.container;
        }

        return rootView;
    }

}
