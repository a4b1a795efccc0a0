/*
 * Builds the content of the information sheet for a tapped switch-settings row and then shows that
 * sheet. The row id picks a heading and two description strings, and ids 0 and 2 vary their text
 * with the fragment's isSolar flag. For id 0, the text also depends on the parsed battery types.
 * The descriptions are paired with the fixed what_it_does and when_to_use titles into Info entries
 * in the fragment's smartSwitchViewModel, and only after that is infoBottomSheetFragment shown.
 */
package app.inverter2

import app.model.Info

import app.inverter.InverterSwitchSettingsItem
import app.service.CommonUtils
import com.lorriro.smartv2.R

@Suppress("DEPRECATION")
class InfoSheetBuilder(
    private val fragment: InverterSmartSwitchSettingFragment
) : (InverterSwitchSettingsItem) -> Unit {
    override fun invoke(it: InverterSwitchSettingsItem) {
        val isSol = InverterSmartSwitchSettingFragment.initialMode
        // Titles pair with descriptions by position: the first description goes under what_it_does
        // and the second under when_to_use.
        val title = listOf(
            fragment.getString(R.string.what_it_does),
            fragment.getString(R.string.when_to_use)
        )
        var heading = ""
        val description = mutableListOf<String>()
        // Ids outside 0 to 3 leave heading empty and description empty, so zip yields nothing and
        // the sheet opens with no entries.
        when (it.id) {
            0 -> {
                heading = fragment.getString(R.string.mode_selected)
                // The solar addition is appended after a blank line when isSolar is true or
                // parseBatteryTypes returns exactly one entry. For example, a non-solar device
                // whose types parse to two entries gets only mode_selected_des_1.
                description.add(
                    fragment.getString(R.string.mode_selected_des_1) +
                            if (!fragment.isSolar &&
                                CommonUtils.parseBatteryTypes(fragment.dashboardViewModel.deviceInfo?.batteryTypes).size != 1
                            ) {
                                ""
                            } else "\n" +
                                    "\n" +
                                    "${fragment.getString(R.string.sm_equipment_mode)} ${
                                        fragment.getString(
                                            R.string.mode_selected_des_1_solar
                                        )
                                    }"

                )

                // Uses the same condition as the first entry, but the solar text is joined by a
                // single space instead of a blank line.
                description.add(
                    fragment.getString(R.string.mode_selected_des_2) +
                            if (!fragment.isSolar &&
                                CommonUtils.parseBatteryTypes(fragment.dashboardViewModel.deviceInfo?.batteryTypes).size != 1
                            )
                                ""
                            else " ${
                                fragment.getString(
                                    R.string.mode_selected_des_2_solar
                                )
                            }"
                )
            }

            1 -> {
                heading = fragment.getString(R.string.charging_mode)
                description.add(fragment.getString(R.string.charging_mode_des_1))

                description.add(fragment.getString(R.string.charging_mode_des_2))
            }

            2 -> {
                heading = fragment.getString(R.string.battery_type)
                description.add(fragment.getString(R.string.battery_type_solar_des_1))
                // Only the second entry varies with isSolar; the first always uses the solar
                // string.
                val text = if (fragment.isSolar) {
                    R.string.battery_type_solar_des_2
                } else {
                    R.string.battery_type_des_2
                }
                description.add(fragment.getString(text))
            }

            3 -> {
                heading = fragment.getString(R.string.power_saver_mode)
                description.add(fragment.getString(R.string.power_saver_mode_des_1))

                description.add(fragment.getString(R.string.power_saver_mode_des_2))
            }
        }

        fragment.smartSwitchViewModel.searchText = heading
        // Clearing first keeps entries from a previously opened sheet from staying next to the new
        // ones.
        fragment.smartSwitchViewModel.productList.clear()
        fragment.smartSwitchViewModel.productList.addAll(
            title.zip(description)
                .map { (title, desc) ->
                    Info(title, desc)
                }
        )

        fragment.infoBottomSheetFragment.show(
            fragment.parentFragmentManager,
            null
        )
    }
}
