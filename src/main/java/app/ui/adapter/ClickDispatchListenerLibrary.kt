package app.ui.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.devices.FanItem
import app.model.AddressItem
import app.model.ScheduledDays
import app.ui.adapters.TextDividerViewHolder

/**
 * The branches of [ClickDispatchListener] that no caller constructs (0, 8, 10), moved here verbatim: their
 * holders (FanAdapter, ScheduledDaysAdapter, SavedAddressAdapter) stand nowhere, and the adapters that
 * list those rows (AvailableFanAdapter, ScheduleDayAdapter, AddressAdapter2) handle the click
 * themselves. This file stays out of the build.
 */
class ClickDispatchListenerLibrary(
    val action: Int,
    val target: Any,
    val item: Any,
) : View.OnClickListener {

    /**
     * Each action code fixes the types of target and item, so a mismatched pair throws
     * ClassCastException. Any unlisted code falls to the else branch, which expects a
     * TextDividerViewHolder.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> { val target = target as FanAdapter.FanViewHolder; val item = item as FanItem; target.onItemClick?.invoke(item) }
            8 -> {
                val target = target as ScheduledDaysAdapter.DayViewHolder
                val item = item as ScheduledDays
                val binding = target.binding
                // The label's selected state is flipped before the callback runs, so the row shows
                // the toggle whatever the callback does.
                val selected = (binding.dayLabel as AppCompatTextView).isSelected
                (binding.dayLabel as AppCompatTextView).isSelected = !selected
                target.onItemClick?.invoke(item)
            }
            10 -> { val target = target as SavedAddressAdapter.SavedAddressViewHolder; val item = item as AddressItem; target.onItemClick?.invoke(item) }
        }
    }
}
