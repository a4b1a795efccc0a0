/*
 * Shows an item's title as a tappable row that hands the item to onClick, with a divider below
 * every row but the last.
 */
package app.ui.adapters

import android.view.View
import app.databinding.InfoCardBinding
import app.model.BottomSheetSelectionItem

class TextDividerViewHolder(
    private val binding: InfoCardBinding,
    val onClick: (BottomSheetSelectionItem) -> Unit,
    private val itemCount: Int
) : ItemViewHolder(binding) {

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun bind(item: BottomSheetSelectionItem) {
        (binding.labelText as android.widget.TextView).text = item.title
        // Positions count from 0, so the row at itemCount - 1 is the one that hides its divider.
        binding.divider.visibility=if (adapterPosition + 1 >= itemCount) View.GONE else View.VISIBLE
        binding.contentLayout.setOnClickListener {
            onClick(item)
        }
    }
}
