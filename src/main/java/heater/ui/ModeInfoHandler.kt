/*
 * Turns a tapped option's group number into a localized title and up to two description texts,
 * then pushes them into the settings view model delegate and opens the bottom sheet. The title
 * goes into searchText. productList is rebuilt by pairing the two fixed section headings with the
 * collected descriptions. Options whose group number is null change nothing.
 */
package heater.ui

import app.model.Info
import app.plug.PlugOption
import com.lorriro.smartv2.R

// Fills the info sheet with the title and texts of the tapped heater option and shows it.
class ModeInfoHandler(val owner: HeaterSettingsFragment) : Function1<PlugOption, Unit> {
    operator override fun invoke(option: PlugOption) {
        // A null group number skips the whole block, so no state is touched and no sheet is shown.
        option.groupNumber?.let { b ->
            val sectionTitles = listOf<String>(
                owner.getString(R.string.what_it_does),
                owner.getString(R.string.when_to_use)
            )
            val descriptions = mutableListOf<String>()
            // Each known number returns its title and fills descriptions as a side effect of also;
            // numbers outside 0 to 6 give an empty title and no descriptions, so productList ends
            // up empty.
            val title = when (b.toInt()) {
                    0 -> owner.getString(R.string.holiday_mode).also {
                        descriptions.add(owner.getString(R.string.heater_holiday_mode_info))
                        descriptions.add(owner.getString(R.string.heater_holiday_mode_use))
                    }
                    1 -> owner.getString(R.string.child_lock).also {
                        // The same temperature fills both format arguments; if heaterStatus or
                        // childLockTemp is null, both fall back to 40.
                        descriptions.add(
                            owner.getString(
                                R.string.heater_child_lock_info,
                                (owner.heaterStatus?.childLockTemp?.toInt() ?: 40).toString(),
                                (owner.heaterStatus?.childLockTemp?.toInt() ?: 40).toString()
                            )
                        )
                        descriptions.add(owner.getString(R.string.heater_child_lock_use))
                    }
                    2 -> owner.getString(R.string.energy_limit).also {
                        descriptions.add(owner.getString(R.string.heater_energy_limit_info))
                        descriptions.add(owner.getString(R.string.heater_energy_limit_use))
                    }
                    3 -> owner.getString(R.string.geofence).also {
                        descriptions.add(owner.getString(R.string.info_geofence_iris))
                        descriptions.add(owner.getString(R.string.info_geofence_iris_use))
                    }
                    4 -> owner.getString(R.string.auto_shut_off).also {
                        descriptions.add(owner.getString(R.string.heater_auto_off_info))
                        descriptions.add(owner.getString(R.string.heater_auto_off_use))
                    }
                    5 -> owner.getString(R.string.sterilizing_mode).also {
                        descriptions.add(owner.getString(R.string.heater_sterilizing_mode_info))
                        descriptions.add(owner.getString(R.string.heater_sterilizing_mode_use))
                    }
                    // Only one description is added here, so zip produces a single Info under the
                    // first heading.
                    6 -> owner.getString(R.string.dry_heat).also {
                        descriptions.add(owner.getString(R.string.dry_heat_info))
                    }
                    else -> {""}
                }
            owner.settingsViewModelDelegate.searchText = title
            // Clearing first stops entries from a previously shown option from remaining alongside
            // the new ones.
            owner.settingsViewModelDelegate.productList.clear()
            // Each section heading is paired with its description; extra entries on either side are dropped.
            owner.settingsViewModelDelegate.productList.addAll(sectionTitles.zip(descriptions, ::Info))

            // Shown through the parent fragment manager with a null tag, only after the delegate
            // has been updated.
            owner.bottomSheetHelper.show(owner.parentFragmentManager, null)
        }
    }
}
