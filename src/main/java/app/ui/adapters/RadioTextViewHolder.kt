/*
 * Fills one selectable text row the way CheckableTextViewHolder does, but judges the last row from
 * the live item count of the adapter it is bound to. The constructor's itemCount is used only when
 * bindingAdapter is null. Example: after a row is removed from a 4-row list, the adapter reports
 * 3, so position 2 hides its divider.
 */
package app.ui.adapters

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import app.databinding.SelectionItemBinding
import app.model.BottomSheetSelectionItem

class RadioTextViewHolder(
    private val binding: SelectionItemBinding,
    val onClick: (BottomSheetSelectionItem) -> Unit,
    private val itemCount: Int,
    val onSelected: (Int) -> Unit
) : ItemViewHolder(binding) {

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun bind(item: BottomSheetSelectionItem) {
        binding.apply {
            (titleText as TextView).apply {
                visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = item.title
            }
            (descriptionText as TextView).apply {
                visibility = if (item.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = item.desc
            }
            (radioButton as CompoundButton).isChecked = item.checked
            // Hides the divider on the last row of the list as it is now.
            divider.visibility= if (bindingAdapterPosition + 1 >= (bindingAdapter?.itemCount ?: itemCount)) View.GONE else View.VISIBLE
            cardRoot.setOnClickListener {
                onClick(item)
            }
        }
    }
}
