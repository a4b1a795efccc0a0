/*
 * Common base for the bottom-sheet rows: the holder wraps the binding's root view, and each
 * subclass fills it from one item.
 */
package app.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.model.BottomSheetSelectionItem

abstract class ItemViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(item: BottomSheetSelectionItem)
}
