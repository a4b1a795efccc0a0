/*
 * Routes a row click to the callback of whichever adapter or view holder created the listener,
 * with the row's item as the argument.
 */
package app.ui.adapter

import android.view.View
import app.model.mode.BldcMoodItem
import app.model.SettingsItem
import app.devices.FanItem
import app.devices.SmartSettingsItem
import app.inverter.InverterSwitchSettingsItem
import app.model.LoopTimerItem
import app.pump.PumpSmartSettingsItem
import app.verano.model.EnergyItem
import talvizo.Option
import stabilizer2.RemoteButton

/**
 * Click listener shared by several lists: [kind] selects which holder or adapter [holder] is,
 * and the click is passed with [item] to that object's callback, if one is set.
 */
class ClickDispatcher(
    private val kind: Int,
    private val holder: Any,
    private val item: Any
) : View.OnClickListener {
    /**
     * v is ignored, and the item is the one captured at construction. Binding code must therefore
     * build a new dispatcher for each bind to keep it matched with the row.
     */
    override fun onClick(v: View?) {
        // Kinds 0–9 each pair one holder class with one item class, and any other kind is treated
        // as the Verano reset holder. A kind that doesn't match the real holder or item throws
        // ClassCastException on click. A null callback turns the click into a no-op through
        // ?.invoke.
        when (kind) {
            0 -> (holder as MoodModeAdapter.MoodViewHolder).onItemClick
                ?.invoke(item as BldcMoodItem)
            1 -> (holder as SettingsSwitchAdapter.SettingsSwitchViewHolder).onCheckedChange
                ?.invoke(item as SettingsItem)
            // Kinds 2 and 3 hold the adapter itself, so the callback is read at click time and
            // later reassignments apply.
            2 -> (holder as AvailableFanAdapter).onAttentionClick
                ?.invoke(item as FanItem)
            3 -> (holder as ToggleItemAdapter).onItemToggle
                ?.invoke(item as SmartSettingsItem)
            4 -> (holder as SmartSettingsAdapter2.ListItemViewHolder).onItemClick
                ?.invoke(item as InverterSwitchSettingsItem)
            5 -> (holder as LoopTimerAdapter.LoopTimerViewHolder).onItemClick
                ?.invoke(item as LoopTimerItem)
            6 -> (holder as SmartSettingsAdapter.SwitchItemViewHolder).onItemToggle
                ?.invoke(item as PumpSmartSettingsItem)
            7 -> (holder as SwitchStatusTabAdapter.SwitchStatusViewHolder).onItemClickListener
                ?.invoke(item as Option)
            8 -> (holder as RemoteButtonAdapter.OffButtonViewHolder).clickListener
                ?.invoke(item as RemoteButton)
            9 -> (holder as ItemListAdapter.ItemViewHolder).onSwitchClick
                ?.invoke(item as SettingsItem)
            else -> (holder as VeranoSettingsAdapter.ResetSettingsViewHolder).listener
                ?.invoke(item as EnergyItem)
        }
    }
}
