/*
 * Routes a view click to a typed callback chosen by an integer mode. Each branch casts the stored
 * holder and payload to the types that mode expects, then invokes that holder's callback with the
 * payload. The adapters shown create one instance per clickable view during bind, passing the
 * mode, their view holder and the row item. If the holder or payload has the wrong type for the
 * mode, a ClassCastException is thrown when the click arrives, not when the listener is built.
 */
package app.ui.adapter

import android.view.View
import app.ble.VgBleDevice
import app.devices.FanGroupItem
import app.devices.MoodItem
import app.model.BottomSheetSelectionItem
import app.model.ItemGroup
import app.model.LoopTimerItem
import app.model.SettingsItem
import app.model.SmartSettingsItem
import app.pump.PumpSmartSettingsItem
import app.plug.PlugOption
import talvizo.DetailsItem
import app.ui.adapters.RadioTextViewHolder

/**
 * holder and payload are typed Any so that one class can serve every mode. Their real types are
 * fixed only by the branch that mode selects.
 */
class DispatchClickListener(
    private val mode: Int,
    private val holder: Any,
    private val payload: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Numbered branches call their callback with ?.invoke, so a callback that was never set
        // makes the click do nothing.
        when (mode) {
            0 -> {
                val h = holder as OptionAdapter2.OptionViewHolder
                val data = payload as VgBleDevice
                h.onOptionSelected?.invoke(data)
            }

            // Unlike the other numbered modes, the holder here is the adapter itself rather than a
            // view holder.
            1 -> {
                val h = holder as FanGroupAdapter
                val data = payload as FanGroupItem
                h.onMenuClick?.invoke(data)
            }

            2 -> {
                val h = holder as MoodAdapter.MoodViewHolder
                val data = payload as MoodItem
                h.onClick?.invoke(data)
            }

            3 -> {
                val h = holder as SettingsItemAdapter.SettingsItemViewHolder
                val data = payload as SmartSettingsItem
                h.onInfoClickListener?.invoke(data)
            }

            // This mode calls the holder's longClickListener, although it is reached through a
            // plain click.
            4 -> {
                val h = holder as EnergyLimitAdapter.SwitchItemViewHolder
                val data = payload as PlugOption
                h.longClickListener?.invoke(data)

            }
            5 -> {
                val h = holder as LoopTimerAdapter.LoopTimerViewHolder
                val data = payload as LoopTimerItem
                h.onItemClick?.invoke(data)

            }

            6 -> {
                val h = holder as SmartSettingsAdapter.SwitchItemViewHolder
                val data = payload as PumpSmartSettingsItem
                h.onItemClick?.invoke(data)
            }

            7 -> {
                val h = holder as SmartSwitchAdapter.DetailsViewHolder
                val data = payload as DetailsItem
                h.onClick?.invoke(data)
            }

            // Mode 8 passes a plain String payload rather than a model object.
            8 -> {
                val h = holder as OptionAdapter.OptionViewHolder
                val data = payload as String
                h.onItemClickListener?.invoke(data)
            }

            9 -> {
                val h = holder as ItemListAdapter.ItemViewHolder
                val data = payload as SettingsItem
                h.onSecondaryClick?.invoke(data)
            }

            10 -> {
                val h = holder as SettingsItemAdapter2.SettingsItemViewHolder
                val data = payload as ItemGroup.Item
                h.listener?.invoke(data)
            }

            else -> {
                // In this mode the first argument is the item and the second one the holder
                val data = holder as BottomSheetSelectionItem
                // Any mode not listed above lands here, including negative numbers and numbers
                // above 10.
                val h = payload as RadioTextViewHolder
                // onSelected is non-nullable and runs only when the item's id is non-null, using
                // its toInt conversion. onClick runs afterwards in either case, so an item with a
                // null id still reaches onClick.
                data.id?.let { h.onSelected.invoke(it.toInt()) }
                h.onClick?.invoke(data)
            }
        }
    }
}
