/*
 * RecyclerView adapter for an append-only list of energy-monitoring rows. addItem appends to items
 * and reports the insertion. Binding fills each row's title, its optional description and its
 * optional icon.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EnergyMonitoringItemBinding
import app.model.EnergyMonitoringItem

class EnergyItemAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is public and mutable. Changes made directly to it send no adapter notification,
     * unlike addItem.
     */
    val items = ArrayList<EnergyMonitoringItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = EnergyMonitoringItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder as ItemViewHolder).bind(item)
    }

    override fun getItemCount() = items.size

    fun addItem(item: EnergyMonitoringItem) {
        items.add(item)
        // The new item sits at the last index. After appending to three items, insertion is
        // reported at position 3.
        notifyItemInserted(itemCount - 1)
    }

    class ItemViewHolder(val binding: EnergyMonitoringItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: EnergyMonitoringItem) {
            binding.tvTitle.text = item.title
            // A null description hides the TextView and sets its text to null.
            binding.tvDesc.visibility = if (item.desc == null) View.GONE else View.VISIBLE
            binding.tvDesc.text = item.desc
            // The icon is set only when iconId is non-null. Otherwise the ImageView is left as it
            // was.
            item.iconId?.let { binding.ivIcon.setImageResource(it) }
        }
    }
}
