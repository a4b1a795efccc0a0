/*
 * Shows color items in a RecyclerView. Each row tints its icon and marks its background selected
 * from the item's clicked flag, and taps are sent to onColorSelected with the tapped item.
 * Selection and color changes mutate items in place and notify only the rows that changed;
 * selectItemById clears every other id through deselectOthers before marking its target.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import bldc.BldcColorItem
import databinding.ItemBldcColorViewBinding

class ColorAdapter(context: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    val context: Context = context
    /**
     * Assigning a new list does not refresh anything by itself. The update methods below change
     * items in place and notify by index.
     */
    var items: List<BldcColorItem> = ArrayList()
    override fun getItemCount(): Int {
        return items.size
    }

    inner class ColorViewHolder(context: Context, val binding: ItemBldcColorViewBinding, val onColorClick: ((BldcColorItem) -> Unit)?)
        : RecyclerView.ViewHolder(binding.root)

    // Tints the icon, resolving a color resource id to its color first
    private fun updateImageColor(imageView: ImageView, color: Int?) {
        if (color != null) {
            val hexColor = if (isColorResource(context, color)) ContextCompat.getColor(context, color)
            else color
            imageView.setColorFilter(hexColor)
        }
    }

    /**
     * getValue throws when resId names no resource, so the catch returns false and the caller uses
     * the value as a color directly. A value counts as a resource only when its resolved type is
     * one of the color int types.
     */
    private fun isColorResource(context: Context, resId: Int): Boolean {
        return try {
            val value = TypedValue()
            context.resources.getValue(resId, value, true)
            value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT
        } catch (e: Exception) {
            false
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder= holder as ColorViewHolder
        viewHolder.binding.apply {
            val colorItem = items[position]
            colorItem.resId?.let { ivColorIcon.setImageResource(it) }
            colorItem.color?.let {
                updateImageColor(ivColorIcon, colorItem.color)
            }

            // clicked must be non-null here or the bind throws.
            ivColorBg.isSelected = colorItem.clicked!!
            holder.itemView.setOnClickListener {
                viewHolder.onColorClick?.invoke(colorItem)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemBldcColorViewBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        // The callback is read once, when the holder is created, so onColorSelected must be set
        // before rows are first created.
        return ColorViewHolder(context, binding, onColorSelected)
    }
    var onColorSelected: ((BldcColorItem) -> Unit)? = null

    // Only items with id 5 take the given color
    fun updateColorForId(color: Int) {
        for ((index, item) in items.withIndex()) {
            if (item.id == 5 && item.color != color) {
                item.color = color
                notifyItemChanged(index)
            }
        }
    }

    fun deselectOthers(clickedId: Int) {
        for ((index, item) in items.withIndex()) {
            if (item.id != clickedId && item.clicked == true) {
                items[index].clicked = false
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Throws NoSuchElementException when no item has the id. Example with ids 1, 2, 3 and id 1
     * clicked: selectItemById(3) clears row 0 and notifies it, then sets row 2 and notifies it.
     * Calling it again with 3 notifies nothing.
     */
    fun selectItemById(itemId: Int) {
        val selectedIndex = items.indexOfFirst { it.id == itemId }
        if (selectedIndex != -1) {
            val item = items[selectedIndex]
            deselectOthers(itemId)

            var hasChanged = false
            if (item.clicked == false) {
                item.clicked = true
                hasChanged = true
            }

            if (hasChanged) {
                notifyItemChanged(selectedIndex)
            }
        } else {
            throw NoSuchElementException("No item found with the given ID")
        }
    }

}
