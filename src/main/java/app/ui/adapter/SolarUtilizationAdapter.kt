/*
 * Shows solar utilization entries, each as a coloured card with a text label and a divider.
 * onCreateViewHolder checks the three child views, builds the binding and records how many items
 * exist at that moment. bind sets the text and colour, and uses that recorded count to hide the
 * divider on the last row.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.CardDetailBinding
import app.model.SolarUtilization
import com.lorriro.smartv2.R
import java.util.ArrayList

class SolarUtilizationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled by callers, who must also make the notify calls.
     */
    val items = ArrayList<SolarUtilization>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_solar_utilization, parent, false)
        val layout = view as ConstraintLayout
        var missingId = R.id.cv_colour
        val colourCard = ViewBindings.findChildViewById<CardView>(view, R.id.cv_colour)
        if (colourCard != null) {
            missingId = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
            if (divider != null) {
                missingId = R.id.tv_text
                val textLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_text)
                if (textLabel != null) {
                    // itemCount is the list size when this holder is created, not when it is later
                    // bound.
                    return UtilizationViewHolder(
                        binding = CardDetailBinding(layout, layout, colourCard, divider, textLabel),
                        itemCount = items.size,
                    )
                }
            }
        }
        // Reached only when one of the nested lookups returned null; missingId names that view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        (holder as UtilizationViewHolder).bind(items[position])
    }

    private class UtilizationViewHolder(
        private val binding: CardDetailBinding,
        private val itemCount: Int,
    ) : RecyclerView.ViewHolder(binding.rootLayout) {
        fun bind(item: SolarUtilization) {
            binding.apply {
                (vCardName as android.widget.TextView).text = item.text
                (vCardVertical as androidx.cardview.widget.CardView).setCardBackgroundColor(item.color)

                // Example: with itemCount 3, positions 0 and 1 show the divider and position 2
                // hides it; NO_POSITION (-1) gives 0 < 3, so the divider is shown.
                subViewUnactive.isVisible = (bindingAdapterPosition + 1) < itemCount
            }
        }
    }
}
