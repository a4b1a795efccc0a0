/*
 * Handles a tap on an inverter switch-settings row. It first stops when the device is not
 * connected, and it shows a restricted dialog to anyone who is not the owner. For an owner, the
 * row id picks one of two paths. One path shows a blocking dialog. The other fills the fragment's
 * solarViewModel with a filter text, a null selectedName and a fresh item list, shows the shared
 * bottomSheetFragment, and installs that row's result listener. Every row reuses the same
 * solarViewModel and bottom sheet, so each branch overwrites what an earlier tap left there.
 */
package app.inverter2

import app.inverter.InverterSwitchSettingsItem
import app.model.BottomSheetSelectionItem
import app.service.CommonUtils
import com.lorriro.smartv2.R

@Suppress("DEPRECATION")
class ModeMenuHandler(
    private val fragment: InverterSmartSwitchSettingFragment
) : (InverterSwitchSettingsItem) -> Unit {
    override fun invoke(it: InverterSwitchSettingsItem) {
        // Without a connection the tap is ignored and nothing is shown.
        if (!fragment.dashboardViewModel.isConnected()) return
        val deviceInfo = fragment.dashboardViewModel.deviceInfo
        // isOwner is true only when deviceInfo exists and isShared is exactly false. A null
        // deviceInfo or a null isShared counts as shared, so the restricted dialog appears.
        val isOwner = deviceInfo?.isShared == false

        if (!isOwner) {
            fragment.sharedUserRestrictedDialog.configure(
                fragment.getString(R.string.restricted),
                fragment.getString(R.string.no_product_settings_permission),
                fragment.getString(R.string.ok),
                drawableRes = R.drawable.img_exclamation,
            )
            // The positive action is assigned before show, and the method then returns, so a
            // shared user never reaches the row handling below.
            fragment.sharedUserRestrictedDialog.onPositive = DismissSharedUserDialog(fragment)
            fragment.sharedUserRestrictedDialog.show()
            return
        }

        // Ids other than 0 to 3 match no branch and do nothing. Rows 1 to 3 need batteryPercentage
        // to be exactly 100. Any other value, such as 99, shows that row's dialog instead of the
        // sheet.
        when (it.id) {
            0 -> { // Mode Selected
                // filterText is set to the row's heading string and selectedName is reset to null
                // before items are replaced; every sheet-opening branch below repeats this order.
                fragment.solarViewModel.filterText = fragment.getString(R.string.mode_selected)
                fragment.solarViewModel.selectedName = null
                // A fresh list replaces the entries of a sheet opened earlier.
                val modeItems = arrayListOf(
                        BottomSheetSelectionItem(
                            id = 0,
                            title = fragment.requireContext().getString(R.string.normal),
                            checked = fragment.switchSettings?.powerMode == 0,
                        ),
                        BottomSheetSelectionItem(
                            id = 1,
                            title = fragment.requireContext().getString(R.string.ups),
                            checked = fragment.switchSettings?.powerMode == 1,
                        ),
                )
                // The third option, id 2, is offered only when isSolar is true or
                // parseBatteryTypes returns exactly one entry; otherwise the sheet holds ids 0 and
                // 1. An item is checked when powerMode equals its id, and none is checked when
                // switchSettings is null.
                if (fragment.isSolar ||
                    CommonUtils.parseBatteryTypes(fragment.dashboardViewModel.deviceInfo?.batteryTypes).size == 1
                ) {
                    modeItems.add(
                        BottomSheetSelectionItem(
                            id = 2,
                            title = fragment.requireContext().getString(R.string.equipment),
                            checked = fragment.switchSettings?.powerMode == 2,
                        )
                    )
                }
                fragment.solarViewModel.items = modeItems
                fragment.bottomSheetFragment.show(
                    fragment.parentFragmentManager,
                    null
                )
                // Each branch installs its own onItemSelected on the shared bottomSheetFragment,
                // replacing whatever an earlier row set.
                fragment.bottomSheetFragment.onItemSelected = UpsModeListener(fragment)
            }

            1 -> { // Charging mode
                // At 100 percent with exactly one parsed battery type, neither the dialog nor the
                // sheet appears.
                val battery = fragment.dashboardViewModel.deviceStateFlow.value.batteryPercentage
                if (battery != 100) {
                    fragment.chargingModeDialog.show()
                } else if (CommonUtils.parseBatteryTypes(fragment.dashboardViewModel.deviceInfo?.batteryTypes).size != 1) {
                    fragment.solarViewModel.filterText =
                        fragment.getString(R.string.charging_mode)
                    fragment.solarViewModel.selectedName = null
                    fragment.solarViewModel.items = arrayListOf(
                        BottomSheetSelectionItem(
                            id = 0,
                            title = if (fragment.dashboardViewModel.productName.contains("SMART 2300")) {
                                // The contains check is case-sensitive. A product name holding
                                // SMART 2300 labels option 0 low, any other name labels it normal,
                                // and option 1 is always high.
                                fragment.requireContext().getString(R.string.low)
                            } else {
                                fragment.requireContext().getString(R.string.normal)
                            },
                            checked = fragment.switchSettings?.chargingMode == 0
                        ),
                        BottomSheetSelectionItem(
                            id = 1,
                            title = fragment.requireContext().getString(R.string.high),
                            checked = fragment.switchSettings?.chargingMode == 1
                        )
                    )
                    fragment.bottomSheetFragment.show(
                        fragment.parentFragmentManager,
                        null
                    )
                    fragment.bottomSheetFragment.onItemSelected = ChargingModeListener(fragment)
                }
            }

            2 -> {
                // As with charging mode, a full battery with exactly one parsed type shows
                // nothing.
                val battery = fragment.dashboardViewModel.deviceStateFlow.value.batteryPercentage
                if (battery != 100) {
                    fragment.batteryChangeDialog.show()
                } else if (CommonUtils.parseBatteryTypes(fragment.dashboardViewModel.deviceInfo?.batteryTypes).size != 1) {
                    fragment.solarViewModel.filterText = fragment.getString(R.string.battery_type)
                    fragment.solarViewModel.selectedName = null

                    // Names must match exactly, with no trimming. Any unrecognised name becomes
                    // Flat Plate with id 0, so the list can hold two id-0 entries. No sheet is
                    // shown if batteryTypes is null.
                    val options = fragment.dashboardViewModel.deviceInfo?.batteryTypes?.split(",") ?: return
                    // For example, batteryTypes "Tubular,SMF" yields two items with ids 1 and 3,
                    // and the one whose id equals switchSettings.batteryType is checked.
                    val items = options.map { option ->
                        val (title, typeIndex) = when (option) {
                            "Flat Plate" -> fragment.getString(R.string.flat_plate) to 0
                            "Tubular" -> fragment.getString(R.string.tubular) to 1
                            "Local" -> fragment.getString(R.string.battery_type_local) to 2
                            "SMF" -> fragment.getString(R.string.battery_type_smf) to 3
                            "Li-ion" -> fragment.getString(R.string.battery_type_lion) to 4
                            else -> fragment.getString(R.string.flat_plate) to 0
                        }
                        BottomSheetSelectionItem(
                            id = typeIndex,
                            title = title,
                            checked = fragment.switchSettings?.batteryType == typeIndex
                        )
                    }
                    // map returns a read-only List, so it is copied into an ArrayList, the same
                    // type the other branches assign.
                    fragment.solarViewModel.items = ArrayList(items)

                    fragment.bottomSheetFragment.show(
                        fragment.parentFragmentManager,
                        null
                    )
                    fragment.bottomSheetFragment.onItemSelected = BatteryTypeListener(fragment)
                }
            }

            3 -> {
                val battery = fragment.dashboardViewModel.deviceStateFlow.value.batteryPercentage
                if (battery != 100) {
                    fragment.powerSaverDialog.show()
                } else {
                    fragment.solarViewModel.filterText =
                        fragment.getString(R.string.power_saver_mode)
                    fragment.solarViewModel.selectedName = null

                    fragment.solarViewModel.items = arrayListOf(
                            BottomSheetSelectionItem(
                                id = 0,
                                title = fragment.requireContext().getString(R.string.normal),
                                checked = fragment.switchSettings?.powerSaverMode == 0,
                            ),
                            BottomSheetSelectionItem(
                                id = 1,
                                title = fragment.requireContext().getString(R.string.max),
                                checked = fragment.switchSettings?.powerSaverMode == 1,
                            ),
                    )
                    fragment.bottomSheetFragment.show(
                        fragment.parentFragmentManager,
                        null
                    )
                    fragment.bottomSheetFragment.onItemSelected = PowerSaverResultHandler(fragment)
                }
            }
        }
    }
}
