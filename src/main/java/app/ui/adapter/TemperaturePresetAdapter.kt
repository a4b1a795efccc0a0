/*
 * Shows heater temperature presets as cards with a title, an optional icon and a degree value, and
 * passes card taps to onItemClick. updateTemperature changes a preset's stored value in place and
 * then asks the adapter to redraw.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TemperaturePresetBinding
import app.heater.model.HeaterTemperaturePresetItem

class TemperaturePresetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<HeaterTemperaturePresetItem>()

    /**
     * Copied into each holder at creation, so set it before the list is shown.
     */
    var onItemClick: ((HeaterTemperaturePresetItem) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return TemperaturePresetViewHolder(
            TemperaturePresetBinding.inflate(LayoutInflater.from(parent.context), parent, false), onItemClick
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        val holder = holder as TemperaturePresetViewHolder
        val item = items[position]

        holder.binding.apply {
            this.title.text = item.title
            // A null iconId leaves the icon as it already is.
            item.iconId?.let { icon.setImageResource(it) }

            // For a tempValue of 22 the text reads "22°c".
            this.value.text = "${item.tempValue}\u00b0c"

            card.setOnClickListener {
                holder.listener?.invoke(item)
            }
        }
    }

    fun updateTemperature(presetId: Int, temp: Int) {
        items.forEach {
            // Items with a null id never match, and a temperature equal to the stored one skips
            // the redraw request.
            if (it.id != null && it.id == presetId && it.tempValue != temp) {
                it.tempValue = temp
                notifyItemChanged(it.id)
            }
        }
    }

    class TemperaturePresetViewHolder(
        val binding: TemperaturePresetBinding,
        val listener: ((HeaterTemperaturePresetItem) -> Unit)? = null
    ) : RecyclerView.ViewHolder(binding.root)
}
