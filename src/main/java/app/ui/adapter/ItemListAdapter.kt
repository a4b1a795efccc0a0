/*
 * Shows SettingsItem rows, each with a title, an optional status and second description, an
 * optional icon and a switch, and passes taps to three optional callbacks. Each ItemViewHolder
 * copies the callbacks when it is created, so they must be assigned before rows are first laid
 * out; later assignments reach only holders created afterwards. addItem and updateItem keep items
 * and the RecyclerView notifications in step.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SmartSettingsItemBinding
import app.model.SettingsItem

class ItemListAdapter(private val context: Activity) : RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>() {

    var onItemClick: ((SettingsItem) -> Unit)? = null
    var onSecondaryClick: ((SettingsItem) -> Unit)? = null
    var onSwitchClick: ((SettingsItem) -> Unit)? = null
    val items = mutableListOf<SettingsItem>()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            tvTitle.text = item.title
            tvStatus.visibility = if (item.desc != null) View.VISIBLE else View.GONE
            tvSecondDesc.visibility = if (item.secondDesc != null) View.VISIBLE else View.GONE
            item.secondDesc?.let {
                tvSecondDesc.text = it
                tvSecondDesc.isAllCaps = item.secondDescrTextAllCaps
            }
            tvStatus.text = item.desc
            item.iconId?.let {
                ivIcon.setImageResource(it)
            }
            switchState.apply {
                visibility = if (item.isSwitchVisible) View.VISIBLE else View.GONE
                isChecked = item.checked
                isEnabled = item.isSwitchEnabled
            }
            btnSwitch.apply {
                isEnabled = item.isSwitchEnabled
                // The listeners capture the item bound now; rebinding a recycled holder replaces
                // them, so a tap reports the row currently shown.
                setOnClickListener { holder.onSwitchClick?.invoke(item) }
            }
            constraintLayout.setOnClickListener { holder.onItemClick?.invoke(item) }
            ivInfo.setOnClickListener { holder.onSecondaryClick?.invoke(item) }

            // Only clickable items get the theme's selectable background and focus;
            // resolveAttribute puts that background's resource id into outValue.
            if (item.isClickable) {
                val outValue = TypedValue()
                holder.context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    outValue,
                    true
                )
                constraintLayout.apply {
                    setBackgroundResource(outValue.resourceId)
                    isClickable = true
                    isFocusable = true
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = SmartSettingsItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding, onItemClick, onSecondaryClick, onSwitchClick, context)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun addItem(item: SettingsItem) {
        items.add(item)
        // The new item is at the end: with three items, the add makes size four and inserts
        // position 3.
        notifyItemInserted(items.size - 1)
    }

    /**
     * Nothing happens when no item has itemId or when all three values already match. desc and
     * secondDesc default to null, so leaving them out clears them and hides those texts on the
     * next bind. Example: item 7 has desc "On" and checked false; after updateItem(7, "On",
     * switchChecked = true) it has checked true and secondDesc null, and only its row is rebound.
     * With duplicate ids only the first match changes.
     */
    fun updateItem(itemId: Int, desc: String? = null, secondDesc: String? = null, switchChecked: Boolean) {
        val item = items.find { it.id == itemId }
        if (item != null && (item.desc != desc || item.secondDesc != secondDesc || item.checked != switchChecked)) {
            val position = items.indexOfFirst { it.id == itemId }
            items[position].apply {
                this.desc = desc
                this.secondDesc = secondDesc
                this.checked = switchChecked
            }
            notifyItemChanged(position)
        }
    }

    class ItemViewHolder(
        val binding: SmartSettingsItemBinding,
        val onItemClick: ((SettingsItem) -> Unit)?,
        val onSecondaryClick: ((SettingsItem) -> Unit)?,
        val onSwitchClick: ((SettingsItem) -> Unit)?,
        val context: Context
    ) : RecyclerView.ViewHolder(binding.root)
}
