/*
 * Shows settings items as rows with a label, an optional icon and a divider, and passes row taps
 * to onItemClick. The callback and the item count at that moment are both copied into each holder
 * when it is created, and binding reads them from the holder rather than from the adapter.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SettingsItemBinding
import app.model.ItemGroup

class SettingsItemAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<ItemGroup.Item>()
    var onItemClick: ((ItemGroup.Item) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return SettingsItemViewHolder(
            SettingsItemBinding.inflate(
                LayoutInflater.from(parent.context), parent
            ), itemCount, onItemClick
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as SettingsItemViewHolder
        val item = items[position]

        // The divider check uses holder.itemCount: with 3 items, the row at position 2 gives 2 + 1
        // == 3, so its divider becomes INVISIBLE, which still keeps its space, unlike GONE.
        holder.binding.apply {
            (titleView as android.widget.TextView).text = item.label
            // The description view is hidden for every row in this adapter.
            descView.visibility = View.GONE
            // The divider is hidden under the last row
            divider.visibility =
                if (holder.itemCount != holder.adapterPosition + 1) View.VISIBLE else View.INVISIBLE
            // item.id is used as a drawable resource for the icon; when it is null the image is
            // left unchanged.
            item.id?.let { (iconView as android.widget.ImageView).setImageResource(it) }

            // The tap reports the item bound here through the listener stored in the holder.
            layout.setOnClickListener {
                holder.listener?.invoke(item)
            }
        }

    }

    class SettingsItemViewHolder(
        val binding: SettingsItemBinding,
        val itemCount: Int,
        val listener: ((ItemGroup.Item) -> Unit)? = null
    ) : RecyclerView.ViewHolder(binding.root)


}
