/*
 * Shows weather cards in a RecyclerView, each with a date, a bold temperature and an icon picked
 * from the weather type text. On each bind a card's left and right margins are first restored to
 * the layout's values; then the first card gets activity_horizontal_margin on its left and the
 * last card on its right. Because margins are reset before the edge rules run, they stay correct
 * as holders are recycled between positions.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.CardBinding2
import app.model.WeatherItem
import com.google.android.material.card.MaterialCardView
import com.lorriro.smartv2.R

class WeatherAdapter : RecyclerView.Adapter<WeatherAdapter.ViewHolder>() {
    val items = ArrayList<WeatherItem>()
    /**
     * Left and right margins read from the inflated card layout, shared by all holders and
     * refreshed on each onCreateViewHolder; every card comes from the same layout, so the values
     * stay the same.
     */
    private var baseMargins = 0 to 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_weather, parent, false)
        val cardView = view as MaterialCardView
        baseMargins = (cardView.layoutParams as ViewGroup.MarginLayoutParams).let { it.leftMargin to it.rightMargin }
        var missingId = R.id.iv_weather
        val ivWeather = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_weather)
        if (ivWeather != null) {
            missingId = R.id.tv_date
            val tvDate = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_date)
            if (tvDate != null) {
                missingId = R.id.tv_temperature
                val tvTemperature = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_temperature)
                if (tvTemperature != null) {
                    // itemCount here is the list size when the holder is created; binding uses the
                    // live itemCount instead for its edge checks.
                    return ViewHolder(
                        CardBinding2(cardView, cardView, ivWeather, tvDate, tvTemperature, 4),
                        parent.context,
                        itemCount,
                    )
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        // Without the reset below, a holder once bound as the first card would keep its extra left
        // margin when recycled into a middle position.
        val item = items[position]
        // Horizontal margins go back to the layout values before edge margins are applied.
        with((holder.binding.primaryView as MaterialCardView).layoutParams as ViewGroup.MarginLayoutParams) {
            leftMargin = baseMargins.first
            rightMargin = baseMargins.second
        }
        // With one item both checks pass, so that card gets the margin on both sides. The
        // comparison uses the current list size.
        if (holder.bindingAdapterPosition == 0) holder.applyEdgeMargins(true)
        if (holder.bindingAdapterPosition == itemCount - 1) holder.applyEdgeMargins(false)

        with(holder.binding) {
            (actionView as AppCompatTextView).text = item.date
            val tempDegree = item.tempDegree
            // For tempDegree 23 the text is "23°c" and the span runs from 0 to 3, covering "23°"
            // and leaving the c regular.
            val temperatureText = SpannableStringBuilder("$tempDegree°c")
            // Bold covers the number and the degree sign.
            temperatureText.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                tempDegree.toString().length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            (labelView as AppCompatTextView).text = temperatureText

            // Rain is tested first, so a type mentioning both rain and cloud gets the rainy image;
            // a type mentioning neither, such as "snow", falls to sunny, and lowercase() makes the
            // match case-insensitive.
            when {
                item.weatherType.lowercase().contains("rain") ->
                    (secondaryView as ImageView).setImageResource(R.drawable.img_weather_rainy)
                !item.weatherType.lowercase().contains("cloud") ->
                    (secondaryView as ImageView).setImageResource(R.drawable.img_weather_sunny)
                else -> (secondaryView as ImageView).setImageResource(R.drawable.img_weather_cloudy)
            }
        }
    }

    class ViewHolder(
        val binding: CardBinding2,
        val context: Context,
        val itemCount: Int,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Sets one side to activity_horizontal_margin, converted from the dimension's float pixels
         * by truncation: true replaces the left margin, false the right, and the other three
         * margins are kept.
         */
        fun applyEdgeMargins(first: Boolean) {
            with(binding.primaryView as MaterialCardView) {
                val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
                val margin = this@ViewHolder.context.resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
                layoutParams.setMargins(
                    if (!first) layoutParams.leftMargin else margin,
                    layoutParams.topMargin,
                    if (!first) margin else layoutParams.rightMargin,
                    layoutParams.bottomMargin
                )
            }
        }
    }
}
