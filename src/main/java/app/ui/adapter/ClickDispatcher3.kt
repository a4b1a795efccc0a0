/*
 * Routes one click to a callback chosen by an integer code. Each code casts target to a specific
 * adapter or view holder, casts item to the payload type that holder's callback takes, and invokes
 * that callback if it is set. A dispatcher is built with all three values fixed, so the code and
 * the object types must agree at construction; a mismatch only shows up as a ClassCastException
 * when the view is clicked.
 */
package app.ui.adapter

import android.view.View
import app.devices.FanGroupItem
import app.devices.FanItem
import app.ui.adapters.CheckableTextViewHolder
import app.ui.adapters.RadioItemViewHolder
import app.inverter.InverterSwitchSettingsItem
import app.plug.PlugOption
import app.model.ItemGroup
import app.model.BottomSheetSelectionItem
import app.model.SmartSettingsItem
import app.model.SettingsItem
import stabilizer2.RemoteButton
import talvizo.DetailsItem

class ClickDispatcher3(val type: Int, val target: Any, val item: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // Codes 0 through 12 each name one pairing; any other value, negative ones included, falls
        // to the else branch and is treated as a checkable text holder.
        when (type) {
            0 -> {
                with(target as FanGroupAdapter) {
                    onItemClick?.invoke(item as FanGroupItem)
                }
            }
            1 -> {
                with(target as AvailableFanAdapter) {
                    onStatusClick?.invoke(item as FanItem)
                }
            }
            2 -> {
                with(target as SettingsItemAdapter.SettingsItemViewHolder) {
                    onItemClickListener?.invoke(item as SmartSettingsItem)
                }
            }
            3 -> {
                with(target as SmartSettingsAdapter2.ToggleViewHolder) {
                    onInfoClick?.invoke(item as InverterSwitchSettingsItem)
                }
            }
            4 -> {
                with(target as EnergyLimitAdapter.SwitchItemViewHolder) {
                    switchClickListener?.invoke(item as PlugOption)
                }
            }
            5 -> {
                // Code 5 reads its listener from the adapter itself rather than from a view
                // holder, and it runs from this ordinary click handler.
                with(target as EnergyLimitAdapter) {
                    longClickListener?.invoke(item as PlugOption)
                }
            }
            6 -> {
                with(target as SmartSwitchAdapter.TimerViewHolder) {
                    onItemClick?.invoke(item as DetailsItem)
                }
            }
            7 -> {
                with(target as SmartSwitchAdapter.DetailsViewHolder) {
                    onClick?.invoke(item as DetailsItem)
                }
            }
            8 -> {
                with(target as SelectionAdapter.SelectionViewHolder) {
                    onClick?.invoke(item as SettingsItem)
                }
            }
            9 -> {
                with(target as RemoteButtonAdapter.CardViewHolder) {
                    clickListener?.invoke(item as RemoteButton)
                }
            }
            10 -> {
                with(target as ItemListAdapter.ItemViewHolder) {
                    onItemClick?.invoke(item as SettingsItem)
                }
            }
            11 -> {
                with(target as InfoItemAdapter2.InfoItemViewHolder) {
                    onItemClick?.invoke(item as ItemGroup)
                }
            }
            12 -> {
                // Here the selection item is the target and the view holder is the second argument.
                with(target as BottomSheetSelectionItem) {
                    (item as RadioItemViewHolder).apply {
                        // The icon callback fires only when the item's id is non-null, with the id
                        // converted through toInt(); onIconSelected is called directly, not
                        // through a safe call.
                        this@with.id?.let {
                            onIconSelected.invoke(it.toInt())
                        }
                        // The general click callback runs afterwards whether or not an id was
                        // present, so listeners see the icon selection before the selection
                        // itself.
                        onClick?.invoke(this@with)
                    }
                }
            }
            else -> {
                with(target as CheckableTextViewHolder) {
                    onClick?.invoke(item as BottomSheetSelectionItem)
                }
            }
        }
    }
}
