/*
 * Holds typed references to the views of a solar savings screen inside a ScrollView. Those views
 * are a tariff picker, a refresh card, a weather list, a city name and three sets of today,
 * yesterday and total figures for solar use, power savings and CO2 reduction. The public
 * constructor stores the seventeen view arguments and the root without any lookup. getRoot returns
 * the ScrollView.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public final class InverterSolarBinding implements ViewBinding {
    /**
     * A ScrollView may hold only one direct child, so the listed views sit somewhere below that
     * child rather than directly under this root.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * MaterialAutoCompleteTextView, so the picker's choices come from an adapter set on it, not
     * from this binding.
     */
    @NonNull
    public final MaterialAutoCompleteTextView atvTariff;

    /**
     * Typed as CardView; code expecting a ConstraintLayout here must not cast it.
     */
    @NonNull
    public final CardView clRefresh;

    @NonNull
    public final CardView cvRsPerUnit;

    @NonNull
    public final ImageView ivRefresh;

    /**
     * A RecyclerView shows nothing until a layout manager and adapter are attached to it.
     */
    @NonNull
    public final RecyclerView rvWeather;

    @NonNull
    public final AppCompatTextView tvCityName;

    /**
     * First of three CO2 text views; together with the solar-use and power-saving groups they form
     * today/yesterday/total triples.
     */
    @NonNull
    public final AppCompatTextView tvCO2ReductionToday;

    @NonNull
    public final AppCompatTextView tvCO2ReductionTotal;

    @NonNull
    public final AppCompatTextView tvCO2ReductionYesterday;

    @NonNull
    public final AppCompatTextView tvPowerPerSavingToday;

    @NonNull
    public final AppCompatTextView tvPowerPerSavingTotal;

    @NonNull
    public final AppCompatTextView tvPowerPerSavingYesterday;

    @NonNull
    public final AppCompatTextView tvPowerSavingTitle;

    @NonNull
    public final AppCompatTextView tvPowerSavingUnit;

    @NonNull
    public final AppCompatTextView tvSolarUtilToday;

    @NonNull
    public final AppCompatTextView tvSolarUtilTotal;

    @NonNull
    public final AppCompatTextView tvSolarUtilYesterday;

    public InverterSolarBinding(@NonNull ScrollView rootView, @NonNull MaterialAutoCompleteTextView atvTariff, @NonNull CardView clRefresh, @NonNull CardView cvRsPerUnit, @NonNull ImageView ivRefresh, @NonNull RecyclerView rvWeather, @NonNull AppCompatTextView tvCityName, @NonNull AppCompatTextView tvCO2ReductionToday, @NonNull AppCompatTextView tvCO2ReductionTotal, @NonNull AppCompatTextView tvCO2ReductionYesterday, @NonNull AppCompatTextView tvPowerPerSavingToday, @NonNull AppCompatTextView tvPowerPerSavingTotal, @NonNull AppCompatTextView tvPowerPerSavingYesterday, @NonNull AppCompatTextView tvPowerSavingTitle, @NonNull AppCompatTextView tvPowerSavingUnit, @NonNull AppCompatTextView tvSolarUtilToday, @NonNull AppCompatTextView tvSolarUtilTotal, @NonNull AppCompatTextView tvSolarUtilYesterday) {
        this.rootView = rootView;
        this.atvTariff = atvTariff;
        this.clRefresh = clRefresh;
        this.cvRsPerUnit = cvRsPerUnit;
        this.ivRefresh = ivRefresh;
        this.rvWeather = rvWeather;
        this.tvCityName = tvCityName;
        this.tvCO2ReductionToday = tvCO2ReductionToday;
        this.tvCO2ReductionTotal = tvCO2ReductionTotal;
        this.tvCO2ReductionYesterday = tvCO2ReductionYesterday;
        this.tvPowerPerSavingToday = tvPowerPerSavingToday;
        this.tvPowerPerSavingTotal = tvPowerPerSavingTotal;
        this.tvPowerPerSavingYesterday = tvPowerPerSavingYesterday;
        this.tvPowerSavingTitle = tvPowerSavingTitle;
        this.tvPowerSavingUnit = tvPowerSavingUnit;
        this.tvSolarUtilToday = tvSolarUtilToday;
        this.tvSolarUtilTotal = tvSolarUtilTotal;
        this.tvSolarUtilYesterday = tvSolarUtilYesterday;
    }

    /**
     * Returns the ScrollView, not its child, so padding or scroll changes through getRoot() apply
     * to the scrolling container.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
