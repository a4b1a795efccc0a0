/*
 * Handles taps on the reserve screen's smart-settings rows, using the fragment's last
 * inverterStatus. Row 1 opens the day-time load dialog only when powerSaverMode is 1, and
 * otherwise shows an error snackbar. Row 2 opens the forced-cut time sheet only when bit 0x400 of
 * highBit is set. Any other id, or a null status, does nothing.
 */
package app.inverter2

import app.model.SmartSettingsItem
import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R

class NightCutTimeListener(
    private val fragment: InverterReserveFragment
) : (SmartSettingsItem) -> Unit {
    override fun invoke(item: SmartSettingsItem) {
        fragment.inverterStatus?.let { inverterValues ->
            when (item.id) {
                1 -> {
                    if (inverterValues.powerSaverMode == 1) {
                        fragment.dayTimeLoadUsageDialog.show()
                    } else {
                        fragment.vgSnackbar.showMessage(message = fragment.getString(R.string.error_set_day_time_load))
                    }
                }

                2 -> {
                    // 0x400 equals 1024, so this tests that single bit. When the bit is clear, the
                    // tap is silently ignored.
                    if ((inverterValues.highBit and 0x400) == 1024) {
                        with(fragment.smartSettingsViewModel) {
                            filterText = fragment.getString(R.string.night_forced_cut_time)
                            selectedName = fragment.getString(R.string.select_time)
                            // The shared item list is replaced, so repeated opens do not stack
                            // options.
                            items = fragment.powerCutOptions.map { option ->
                                    BottomSheetSelectionItem(
                                        id = option.id, title = option.time
                                    )
                            }
                        }

                        fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
                        fragment.bottomSheetFragment.onItemSelected = SwitchSelectionHandler(fragment)
                    }
                }
            }
        }
    }
}
