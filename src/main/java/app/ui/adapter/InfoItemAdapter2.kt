/*
 * Lists item groups as rows that show a product type name derived from iconId, an icon taken from
 * id and a divider, and sends taps to onItemClick. Each holder is given the item count at the
 * moment it is created, and bind compares that count with the holder's own position to decide
 * whether to hide the divider.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.InfoItemBinding
import app.model.ItemGroup
import app.service.CommonUtils

class InfoItemAdapter2(activity: Activity) : RecyclerView.Adapter<InfoItemAdapter2.InfoItemViewHolder>() {
    val items = ArrayList<ItemGroup>()
    var onItemClick: ((ItemGroup) -> Unit)? = null

    private val context = activity

    class InfoItemViewHolder(
       private val position:Int,private val context: Context, private val binding: InfoItemBinding, val onItemClick: ((ItemGroup) -> Unit)?
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ItemGroup) = with(binding) {
            item.run {
                // There is no title when iconId is null; otherwise CommonUtils maps it, through
                // the context, to a product type name.
                val title = iconId?.let { CommonUtils.productTypeName(context, it) }
                (binding.titleView as AppCompatTextView).text = title
                // The description view is always hidden in this list.
                descView.visibility = View.GONE
                // Hides the divider on the item that was last when this holder was created
                divider.visibility =
                    if (this@InfoItemViewHolder.position == bindingAdapterPosition + 1) View.INVISIBLE else View.VISIBLE
                // The icon is set only when id is non-null, so a reused holder keeps its earlier
                // image for an item that has none.
                id?.let {
                    (binding.iconView as AppCompatImageView).setImageResource(it)
                }
                layout.setOnClickListener { onItemClick?.invoke(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoItemViewHolder {
        // For example, with 5 items the holder receives 5, and its divider turns invisible when it
        // is bound at position 4.
        return InfoItemViewHolder(itemCount,context,InfoItemBinding.inflate(LayoutInflater.from(parent.context), parent), onItemClick)
    }

    override fun onBindViewHolder(holder: InfoItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
