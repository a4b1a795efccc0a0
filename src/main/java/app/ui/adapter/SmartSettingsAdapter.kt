/*
 * Shows pump smart-settings rows of two kinds, chosen by each item's viewType; any other viewType
 * throws IllegalArgumentException. onCreateViewHolder copies the adapter's callbacks into each
 * holder it creates, and onBindViewHolder wires the row's views to the callbacks that holder
 * stores. Because holders keep the callbacks they were built with, onSwitchClick, onDropdownClick
 * and onInfoClick must be set before the list is first laid out. updateItemStatus changes matching
 * items in place and asks for their rows to be redrawn.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.SmartSettingsItemBinding
import app.databinding.SwitchRowBinding
import app.pump.PumpSmartSettingsItem
import com.lorriro.smartv2.R

class SmartSettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The caller fills and edits this list directly and must notify the adapter after any change
     * it makes itself.
     */
    val items = ArrayList<PumpSmartSettingsItem>()
    var onSwitchClick: ((PumpSmartSettingsItem) -> Unit)? = null
    var onDropdownClick: ((PumpSmartSettingsItem) -> Unit)? = null
    var onInfoClick: ((PumpSmartSettingsItem) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    // View type 1 is the dropdown row, view type 2 the switch row
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.viewType) {
            2 -> {
                val switchHolder = holder as SwitchItemViewHolder
                switchHolder.binding.apply {
                    tvTitle.text = item.title
                    // The status and second description lines are hidden when their text is null,
                    // so rows without them take no space.
                    tvStatus.visibility = item.desc?.let { View.VISIBLE } ?: View.GONE
                    tvSecondDesc.visibility = item.secondDesc?.let { View.VISIBLE } ?: View.GONE
                    tvStatus.text = item.desc
                    item.iconId?.let {
                        ivIcon.setImageResource(it)
                    }
                    // The switch ignores taps and only mirrors item.checked; btnSwitch takes the
                    // tap and hands the item to the callback, so the switch moves only after the
                    // item is updated and rebound.
                    switchState.isClickable = false
                    switchState.isChecked = item.checked

                    btnSwitch.setOnClickListener {
                        switchHolder.onItemClick?.invoke(item)
                    }

                    // The info icon calls the holder's onItemToggle, which onCreateViewHolder
                    // fills from onInfoClick.
                    ivInfo.setOnClickListener {
                        switchHolder.onItemToggle?.invoke(item)
                    }
                }
            }

            1 -> {
                val dropdownHolder = holder as DropdownItemViewHolder
                dropdownHolder.binding.apply {
                    tvTitle.text = item.title
                    item.iconId?.let {
                        (extraView as ImageView).setImageResource(it)
                    }
                    // The rows' updates (updateItemStatus) bring the device's value as desc.
                    tvSubtitle.text = item.desc ?: item.dropDownValue
                    // Wi-Fi rows show no dropdown arrow; the else branch puts the arrow back,
                    // which is needed because a recycled view may have shown a Wi-Fi row before.
                    if(item.isWifi) {
                        tvSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    } else {
                        tvSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0)
                    }
                    // A subtitle tap calls onDropdownClick and a swThumb tap calls onInfoClick,
                    // both as captured when the holder was created.
                    tvSubtitle.setOnClickListener {
                        dropdownHolder.onItemClick?.invoke(item)
                    }
                    swThumb.setOnClickListener {
                        dropdownHolder.onInfoClick?.invoke(item)
                    }
                }

            }

            else -> throw IllegalArgumentException("Invalid item type")
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val binding = SmartSettingsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
                // The switch holder gets onSwitchClick for its button and onInfoClick for its info
                // icon.
                SwitchItemViewHolder(binding, onItemClick = onSwitchClick, onItemToggle = onInfoClick)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.smart_settings_item_with_dropdown, parent, false)
                // missingId names the view being looked up, so the error names the first absent
                // view; cv_dropdown is only checked for presence and is not passed to the binding.
                var missingId = R.id.cv_dropdown
                if (ViewBindings.findChildViewById<CardView>(view, R.id.cv_dropdown) != null) {
                    missingId = R.id.cv_smart_settings_items
                    val cardView = ViewBindings.findChildViewById<CardView>(view, R.id.cv_smart_settings_items)
                    if (cardView != null) {
                        missingId = R.id.iv_icon
                        val iconView = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon)
                        if (iconView != null) {
                            missingId = R.id.iv_info
                            val infoView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_info)
                            if (infoView != null) {
                                missingId = R.id.tv_time_limit
                                val timeLimitView =
                                    ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_time_limit)
                                if (timeLimitView != null) {
                                    missingId = R.id.tv_title
                                    val titleView =
                                        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_title)
                                    if (titleView != null) {
                                        // The root must be a ConstraintLayout, or the cast throws
                                        // ClassCastException.
                                        val binding = SwitchRowBinding(
                                            view as ConstraintLayout,
                                            cardView,
                                            iconView,
                                            infoView,
                                            timeLimitView,
                                            titleView
                                        )
                                        return DropdownItemViewHolder(binding, onDropdownClick, onInfoClick)
                                    }
                                }
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            else -> throw IllegalArgumentException("Invalid item type")
        }
    }

    /**
     * Holds a switch row's binding and the callbacks for its button and info icon, fixed when the
     * holder is built.
     */
    class SwitchItemViewHolder(
        val binding: SmartSettingsItemBinding,
        val onItemClick: ((PumpSmartSettingsItem) -> Unit)? = null,
        val onItemToggle: ((PumpSmartSettingsItem) -> Unit)? = null
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val viewType = 0
        }
    }

    /**
     * Holds a dropdown row's binding and the callbacks for the subtitle tap and the swThumb tap;
     * its view is binding.rootLayout.
     */
    class DropdownItemViewHolder(
        val binding: SwitchRowBinding,
        val onItemClick: ((PumpSmartSettingsItem) -> Unit)? = null,
        val onInfoClick: ((PumpSmartSettingsItem) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.rootLayout) {
        companion object {
            const val viewType = 0
        }
    }


    //Mutable list operations
    fun updateItemStatus(id: Int, desc: String? = null, dropDownValue: String? = null, checked: Boolean = false) {
        var position = 0
        // Every item with the given id is updated when its desc, dropDownValue or checked differs
        // from the arguments, or when it still has a second description. Omitted arguments count
        // as null and false, so updateItemStatus(5, desc = "On") on a checked item with id 5 sets
        // desc to "On", clears dropDownValue and secondDesc, and unchecks it.
        items.forEach { it ->
            if(it.id == id && (it.desc != desc || it.checked != checked || it.secondDesc != null || it.dropDownValue != dropDownValue)) {
                position = it.id
                it.desc = desc
                // Each update clears the second description, so tvSecondDesc is hidden when the
                // row is bound again.
                it.secondDesc = null
                it.dropDownValue = dropDownValue
                it.checked = checked
                notifyItemChanged(position)
            }
        }
    }

}
