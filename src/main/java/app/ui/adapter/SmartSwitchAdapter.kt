/*
 * Shows a switch's settings as a mixed RecyclerView list: plain detail rows and an off-timer row
 * with one, two, four and six hour choices. getItemViewType returns each item's viewType id,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it. Taps go out
 * through three callbacks that holders capture when they are created. updateSelection and
 * updateItem change items in place and refresh a single row. The timer row reports each tap as the
 * hour value plus the card's bound selected state, and leaves any state change to the caller.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRetroSwitchDetailsBinding
import databinding.ItemRetroSwitchOffTimerBinding
import talvizo.DetailsItem
import talvizo.DeviceViewType

class SmartSwitchAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClick: ((DetailsItem) -> Unit)? = null
    var onDetailsClick: ((DetailsItem) -> Unit)? = null
    var onOptionToggled: ((Int, Boolean) -> Unit)? = null

    /**
     * Callers fill this list directly; adding or removing entries notifies nothing on its own.
     */
    val items = ArrayList<DetailsItem>()

    override fun getItemCount(): Int = items.size

    /**
     * The returned id must be 1 for DETAILS and 2 for TIMER. onCreateViewHolder maps only those
     * numbers, and onBindViewHolder casts the holder based on viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType.id
    }

    inner class DetailsViewHolder(
        val binding: ItemRetroSwitchDetailsBinding,
        val onClick: ((DetailsItem) -> Unit)?,
        val onArrowClick: ((DetailsItem) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root)

    inner class TimerViewHolder(
        val binding: ItemRetroSwitchOffTimerBinding,
        val onItemClick: ((DetailsItem) -> Unit)?,
        val onToggle: ((Int, Boolean) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Clears all four hour cards so a recycled holder shows no earlier selection before the
         * current item's hours are applied.
         */
        fun resetSelection() {
            binding.cvOneHour.isSelected = false
            binding.cvTwoHour.isSelected = false
            binding.cvFourHour.isSelected = false
            binding.cvSixHour.isSelected = false
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = items[position]
        when (item.viewType) {
            DeviceViewType.DETAILS -> {
                val viewHolder = holder as DetailsViewHolder
                with(viewHolder.binding) {
                    with(item) {
                        tvTitle.text = title
                        // Each optional text or icon is hidden when null, so a reused row keeps no
                        // views from a previous item.
                        ivIcon.visibility = if (iconId == null) View.GONE else View.VISIBLE
                        tvStatus.visibility = if (desc == null) View.GONE else View.VISIBLE
                        tvSecondDesc.visibility = if (secondDesc == null) View.GONE else View.VISIBLE
                        tvSecondDesc.text = secondDesc
                        tvStatus.text = desc
                        ivEndArrow.visibility = if (endIconVisibility) View.VISIBLE
                        else View.GONE

                        iconId?.let { ivIcon.setImageResource(it) }
                        constraintLayout.setOnClickListener { viewHolder.onClick?.invoke(item) }
                        ivInfo.setOnClickListener { viewHolder.onArrowClick?.invoke(item) }
                    }
                }
            }

            DeviceViewType.TIMER -> {
                val viewHolder = holder as TimerViewHolder
                with(viewHolder.binding) {

                    with(item) {
                        tvTitle.text = title
                        ivIcon.visibility = if (iconId == null) View.GONE else View.VISIBLE
                        tvDesc.visibility = if (desc == null) View.GONE else View.VISIBLE
                        tvDesc.text = desc
                        viewHolder.resetSelection()
                        // Timer rows need a non-null selectedHours or this throws. Hour options
                        // are 1, 2, 4 and 6; other values leave all cleared, and a card is marked
                        // only when isSelected is true.
                        when (selectedHours!!) {
                            1 -> {
                                cvOneHour.isSelected = isSelected
                            }
                            2 -> {
                                cvTwoHour.isSelected = isSelected
                            }
                            4 -> {
                                cvFourHour.isSelected = isSelected
                            }
                            6 -> {
                                cvSixHour.isSelected = isSelected
                            }
                        }
                        // Disabling only affects the hour labels; the card click listeners below
                        // are still attached.
                        tvOneHour.isEnabled = isEnabled
                        tvFourHour.isEnabled = isEnabled
                        tvTwoHour.isEnabled = isEnabled
                        tvSixHour.isEnabled = isEnabled

                        iconId?.let { ivIcon.setImageResource(it) }
                        ivInfo.setOnClickListener { viewHolder.onItemClick?.invoke(item) }
                        // Each card passes its hour and its selected state as bound, since a click
                        // does not change isSelected. For example, tapping the selected two-hour
                        // card calls onToggle(2, true).
                        cvOneHour.setOnClickListener {
                            viewHolder.onToggle?.invoke(1, cvOneHour.isSelected)
                        }
                        cvTwoHour.setOnClickListener {
                            viewHolder.onToggle?.invoke(2, cvTwoHour.isSelected)
                        }
                        cvFourHour.setOnClickListener {
                            viewHolder.onToggle?.invoke(4, cvFourHour.isSelected)
                        }
                        cvSixHour.setOnClickListener {
                            viewHolder.onToggle?.invoke(6, cvSixHour.isSelected)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val binding = ItemRetroSwitchDetailsBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                // A row tap goes to onDetailsClick and an info icon tap to onItemClick. All
                // callbacks are read here, so they must be set before rows are created.
                DetailsViewHolder(binding, onDetailsClick, onItemClick)
            }
            2 -> {
                val binding = ItemRetroSwitchOffTimerBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                TimerViewHolder(binding, onItemClick, onOptionToggled)
            }
            else -> throw IllegalArgumentException("Invalid item type")
        }
    }

    /**
     * Only items with itemId 1 are considered, and only when desc or isSelected differ, so a call
     * that changes just the hour value leaves the item unchanged. Example: an item with desc "Off"
     * and isSelected false, given action "On" and true, takes value as selectedHours, and row 0 is
     * refreshed.
     */
    fun updateSelection(value: Int?, action: String?, isSelected: Boolean) {
        for (item in items) {
            if (item.itemId == 1) {
                if (item.desc != action || item.isSelected != isSelected) {
                    item.desc = action
                    item.selectedHours = value
                    item.isSelected = isSelected
                    notifyItemChanged(0)
                }
            }
        }
    }

    fun updateItem(action: String?, itemId: Int, curVerStr: String?) {
        for (index in items.indices){
            if (items[index].itemId == itemId){
                val item = items[index]
                // A difference in either text counts as a change, so a new version string with the
                // same action still refreshes the row. For itemId 3 the refreshed position is 2.
                val hasChanged = item.desc != action || item.secondDesc != curVerStr
                if (hasChanged){
                    item.desc = action
                    item.secondDesc = curVerStr
                    // The list position is derived from the one-based item id
                    notifyItemChanged(itemId - 1)
                }
                // Only the first item with a matching id is handled, whether or not it changed.
                break
            }
        }
    }
}
