/*
 * Renders a settings list with two row kinds chosen by each item's iconResId: 1 gives a plain row,
 * 2 gives a tappable reset row, and any other value throws in both onCreateViewHolder and
 * onBindViewHolder. Both kinds show a label, an image taken from the item's index field and an
 * optional value line. updateDescription edits value text in place and requests a redraw.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DeviceCardBinding
import app.databinding.RatingDialogBinding
import app.verano.model.EnergyItem
import com.lorriro.smartv2.R

class VeranoSettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reassigning the list does not notify the adapter, so the caller has to do that.
     */
    var items: List<EnergyItem> = ArrayList()
    var onItemClick: ((EnergyItem) -> Unit)? = null

    override fun getItemCount() = items.size

    /**
     * The same field drives the branch in onBindViewHolder, so the cast there matches the holder
     * built for that type.
     */
    override fun getItemViewType(position: Int) = items[position].iconResId

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val binding = DeviceCardBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_verano_settings_normal,
                        parent, false
                    )
                )

                NormalSettingsViewHolder(binding)
            }

            2 -> {
                val binding = RatingDialogBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_verano_settings_reset,
                        parent, false
                    )
                )

                // Only this row kind receives the click callback, and it is captured when the
                // holder is built.
                ResetSettingsViewHolder(binding, onItemClick)
            }

            else -> throw IllegalArgumentException("Invalid item type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = items[position].iconResId
        when (viewType) {
            1 -> {
                val holder = holder as NormalSettingsViewHolder
                val item = items[position]

                holder.binding.apply {
                    titleText.text = item.label
                    // A null valueText hides the subtitle so the row shows only its title line.
                    subtitleText.visibility =
                        if (item.valueText != null) View.VISIBLE else View.GONE
                    subtitleText.text = item.valueText
                    iconView.setImageResource(item.index)
                }
            }

            2 -> {
                val holder = holder as ResetSettingsViewHolder
                val item = items[position]

                holder.binding.apply {
                    label.text = item.label
                    tvDesc.visibility =
                        if (item.valueText != null) View.VISIBLE else View.GONE
                    tvDesc.text = item.valueText
                    icon.setImageResource(item.index)

                    card.setOnClickListener {
                        holder.listener?.invoke(item)
                    }
                }
            }

            else -> throw IllegalArgumentException("Invalid item type")
        }
    }

    /**
     * Every item whose titleResId equals the position argument gets countText, and a null
     * countText hides the value line on the next bind.
     */
    fun updateDescription(position: Int, countText: String?) {
        items.forEach { item ->
            if (item.titleResId == position) {
                item.valueText = countText
                notifyItemChanged(item.titleResId)
            }
        }
    }

    inner class NormalSettingsViewHolder(
        val binding: DeviceCardBinding
    ) : RecyclerView.ViewHolder(binding.cardView)

    /**
     * Keeps the callback passed at creation for the reset card's click handler.
     */
    inner class ResetSettingsViewHolder(
        val binding: RatingDialogBinding,
        val listener: ((EnergyItem) -> Unit)? = null
    ) : RecyclerView.ViewHolder(binding.root)
}
