/*
 * Lists product categories as single-choice cards, each showing an image, a name from
 * CommonUtils.productTypeName and a radio button bound to the item's checked flag. A tap rewrites
 * every flag, rebinds the list and then reports the tapped category, and findSelectedIndex reads
 * the same flags back.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.data.ProductCategory
import app.databinding.CardBinding2
import android.widget.TextView
import app.service.CommonUtils

class ProductTypeAdapter(activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only when a holder is created, so set it before the list is first shown, because
     * holders made earlier keep the callback they were given.
     */
    var onItemClick: ((ProductCategory) -> Unit)? = null
    var items: List<ProductCategory> = mutableListOf()
    val context: Context = activity

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return ProductTypeViewHolder(
            CardBinding2.inflate(LayoutInflater.from(parent.context), parent, false), onItemClick
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        val holder = holder as ProductTypeViewHolder
        val item = items[position]
        item.run {
            // A null imageResId leaves whatever image the view already shows.
            if (this.imageResId != null) {
                (holder.binding.secondaryView as AppCompatImageView).setImageResource(imageResId!!)
            }
            (holder.binding.labelView as TextView).text = if (id != null) CommonUtils.productTypeName(context, id) else null
            (holder.binding.actionView as RadioButton).isChecked = checked
            holder.binding.container.setOnClickListener {
                // Identity comparison leaves only the tapped item checked and clears all the
                // others.
                items.forEach { it.checked = it === item }
                // A full rebind is needed so the previously checked row's radio button is redrawn
                // as cleared.
                notifyDataSetChanged()
                holder.listener?.invoke(item)
            }


        }

    }

    /**
     * Returns the index of the first checked item, or null when none is checked or the list is
     * empty.
     */
    fun findSelectedIndex(): Int? {
        for (index in 0 until items.size) {
            if (items[index].checked) {
                return index
            }
        }
        return null
    }

    inner class ProductTypeViewHolder(
        val binding: CardBinding2,
        val listener: ((ProductCategory) -> Unit)? = null
    ) : RecyclerView.ViewHolder(binding.cardView)
}
