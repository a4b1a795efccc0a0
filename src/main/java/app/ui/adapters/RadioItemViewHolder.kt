/*
 * Fills one icon row from a BottomSheetSelectionItem: the title shows only when non-empty, the
 * recyclerView view is used as a CompoundButton checked from item.checked, and a tap on container
 * hands the item to onClick. The header view is hidden on the last row, judged against the
 * itemCount passed to the constructor.
 */
package app.ui.adapters

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import app.databinding.SelectionBottomSheetBinding
import app.model.BottomSheetSelectionItem

class RadioItemViewHolder(
    private val binding: SelectionBottomSheetBinding,
    val onClick: (BottomSheetSelectionItem) -> Unit,
    private val itemCount: Int,
    val onIconSelected: (Int) -> Unit,
) : ItemViewHolder(binding) {

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun bind(item: BottomSheetSelectionItem) {
        binding.apply {
            descText.apply {
                visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = item.title
            }
            (recyclerView as CompoundButton).isChecked = item.checked
            // With a null iconId the image view keeps whatever image it already had.
            item.iconId?.let {
                (progressBar as ImageView).apply {
                    setImageResource(it)
                }
            }
            (header as View).visibility= if (adapterPosition + 1 >= itemCount) View.GONE else View.VISIBLE
            container.setOnClickListener {
                onClick(item)
            }
        }
    }
}
