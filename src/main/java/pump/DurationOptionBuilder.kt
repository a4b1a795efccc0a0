/*
 * Opens a selection bottom sheet for one pump setting, chosen by the tapped item's id, and does
 * nothing while the dashboard reports no connection. Each branch puts a heading and an option list
 * on the shared pumpViewModel, swaps the sheet's onItemSelected for that setting's handler, and
 * only then shows the sheet, so the sheet opens with this setting's data and handler rather than
 * the previous one's. Ids 1, 2 and 4 are handled, and any other id is ignored.
 */
package pump

import app.model.BottomSheetSelectionItem
import app.pump.PumpSmartSettingsItem
import app.state.DeviceState
import com.lorriro.smartv2.R

class DurationOptionBuilder(private val fragment: PumpSmartSettingsFragment) : (PumpSmartSettingsItem) -> Unit {
    override fun invoke(it: PumpSmartSettingsItem) {
        if (fragment.dashboardViewModel.isConnected()) {
            when (it.id) {
                1 -> {
                    fragment.pumpViewModel.filterText = fragment.getString(R.string.dry_sense_delay_duration)
                    // Builds options from 3 to 12, with the stored delay as the current value, or
                    // null when pumpSettings is null.
                    fragment.pumpViewModel.items = fragment.createNumberOptions(
                        3,
                        12,
                        fragment.pumpSettings?.drySenseDelayMins,
                        R.string.dry_sense_delay_mins,
                        -1
                    )

                    fragment.bottomSheetFragment.onItemSelected = DrySenseDelayObserver(fragment)
                    fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
                }

                2 -> {
                    fragment.pumpViewModel.filterText = fragment.getString(R.string.retry_pump_duration)
                    // Uses the same builder for the retry delay, from 1 to 23, with plural and
                    // singular labels.
                    fragment.pumpViewModel.items = fragment.createNumberOptions(
                        1,
                        23,
                        fragment.pumpSettings?.retryHrs,
                        R.string.retry_delay_hours,
                        R.string.retry_delay_hour
                    )

                    fragment.bottomSheetFragment.onItemSelected = RetryDelayListener(fragment)
                    fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
                }
                4 -> {
                    // Tank capacity can be edited only while the device state is Scanning, and in
                    // any other state the tap opens nothing.
                    if (fragment.dashboardViewModel.deviceState.value == DeviceState.Scanning) {
                        fragment.pumpViewModel.filterText = fragment.getString(R.string.tank_capacity)
                        val durationItems: MutableList<BottomSheetSelectionItem> =
                            mutableListOf()
                        var isValueSelected = false
                        var index = 0

                        // Presets come from the tank_capacity_levels array, with ids following
                        // array order from 0, and a preset is checked when it equals the stored
                        // capacity.
                        for (value in fragment.resources.getIntArray(R.array.tank_capacity_levels)) {
                            val pumpDuration = BottomSheetSelectionItem(
                                id = index,
                                title = fragment.getString(R.string.tank_capacity_liters, value),
                                value = value
                            )
                            if (fragment.pumpSettings != null && value == fragment.pumpSettings?.tankCapacity) {
                                pumpDuration.checked = true
                                isValueSelected = true
                            }
                            durationItems.add(pumpDuration)
                            index++
                        }

                        // Extra entry for a custom capacity of up to 9000
                        durationItems.add(
                            BottomSheetSelectionItem(
                                id = durationItems.size,
                                type = 3,
                                title = "",
                                limit = 9000
                            )
                        )

                        // When no preset matched, the custom entry carries the stored capacity.
                        // Example: presets 500 and 1000 with 750 stored give unchecked ids 0 and
                        // 1, and the custom entry, id 2, gets value 750 and title 750.
                        if (!isValueSelected) {
                            durationItems.last().apply {
                                value = fragment.pumpSettings?.tankCapacity
                                title = fragment.pumpSettings?.tankCapacity.toString()
                            }
                        }

                        fragment.pumpViewModel.items = durationItems
                        fragment.bottomSheetFragment.onItemSelected = TankCapacityHandler(fragment)
                        fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
                    }
                }
            }
        }
    }
}
