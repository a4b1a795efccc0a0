/*
 * Turns a tapped BLDC mode item into a fan command or, for AUTO, a sleep-mode sheet. The handler
 * first deselects every other adapter item, then branches on the mode type. In each of the five
 * handled modes, active holiday mode shows a snackbar and sends nothing. Otherwise the item's
 * clicked flag picks the command, and a clicked MID, HIGH, AUTO or MANUAL item sends
 * speedLevel(89) with 89 and "189".
 */
package app.fan.bldc

import android.os.Bundle
import app.dashboard2.BldcFanDashboardViewModel
import app.model.mode.BldcModeItem
import com.lorriro.smartv2.R

class ModeSelectionHandler(private val fragment: BldcDashboardFragment2) : (BldcModeItem) -> Unit {
    override fun invoke(model: BldcModeItem) {
        // Runs before the holiday check, so other items are deselected even when the command is
        // then blocked.
        fragment.adapter.deselectOthers(model.id)
        when (model.modeType) {
            BldcMode.MID -> {
                // The !! throws NullPointerException when dashboardData or its holiday flag is
                // null; every branch below has the same precondition.
                if (fragment.dashboardData?.isHolidayModeOn!!) {
                    fragment.vgSnackbar.showMessage(
                        message = fragment.getString(R.string.holiday_mode_is_active)
                    )
                } else {
                    // clicked must be non-null or the !! throws; for example, an unclicked MID
                    // item sends speedLevel(50) with 50 and "550".
                    if (!model.clicked!!) {
                        fragment.dashboardViewModel.sendFanCommand(BldcFanDashboardViewModel.speedLevel(50), 50, "550")
                    } else {
                        fragment.dashboardViewModel.sendFanCommand(BldcFanDashboardViewModel.speedLevel(89), 89, "189")
                    }
                }
            }

            BldcMode.HIGH -> {
                if (fragment.dashboardData?.isHolidayModeOn!!) {
                    fragment.vgSnackbar.showMessage(
                        message = fragment.getString(R.string.holiday_mode_is_active)
                    )
                } else {
                    // An unclicked HIGH item sends level 85 with "689".
                    if (!model.clicked!!) {
                        fragment.dashboardViewModel.sendFanCommand(BldcFanDashboardViewModel.speedLevel(85), 85, "689")
                    } else {
                        fragment.dashboardViewModel.sendFanCommand(BldcFanDashboardViewModel.speedLevel(89), 89, "189")
                    }
                }
            }

            BldcMode.AUTO -> {
                if (fragment.dashboardData?.isHolidayModeOn!!) {
                    fragment.vgSnackbar.showMessage(
                        message = fragment.getString(R.string.holiday_mode_is_active)
                    )
                } else {
                    if (!model.clicked!!) {
                        // An unclicked AUTO item sends no command here; the sheet's callbacks
                        // decide what is sent.
                        val sleepModeFragmentBLDC = BldcFanSleepModeSheet()
                        sleepModeFragmentBLDC.arguments =
                            Bundle().apply {
                                putString(
                                    "TITLE",
                                    fragment.getString(R.string.select_sleep_mode)
                                )
                            }
                        // All three callbacks are set before show(), so they are in place when the
                        // sheet acts; each handler holds this fragment, and the save and
                        // custom-mode handlers also hold the sheet.
                        sleepModeFragmentBLDC.onSaveCallback = (
                            HighLowValueSender(
                                fragment,
                                sleepModeFragmentBLDC
                            )
                        )
                        sleepModeFragmentBLDC.onDismissCallback = (
                            RefreshLambda(
                                fragment
                            )
                        )
                        // With isCancelable false, a back press or an outside tap does not dismiss
                        // the sheet.
                        sleepModeFragmentBLDC.isCancelable = false
                        sleepModeFragmentBLDC.onCustomModeCallback = (
                            SendThresholdLambda(
                                fragment, sleepModeFragmentBLDC
                            )
                        )
                        // Shown on the parent fragment manager with no tag.
                        sleepModeFragmentBLDC.show(fragment.parentFragmentManager, null)
                    } else {
                        fragment.dashboardViewModel.sendFanCommand(BldcFanDashboardViewModel.speedLevel(89), 89, "189")
                    }
                }
            }

            BldcMode.MANUAL -> {
                if (fragment.dashboardData?.isHolidayModeOn!!) {
                    fragment.vgSnackbar.showMessage(
                        message = fragment.getString(R.string.holiday_mode_is_active)
                    )
                } else {
                    if (!model.clicked!!) {
                        // An unclicked MANUAL item sends level 99 with "499".
                        fragment.dashboardViewModel.sendFanCommand(BldcFanDashboardViewModel.speedLevel(99), 99, "499")

                    } else {
                        fragment.dashboardViewModel.sendFanCommand(BldcFanDashboardViewModel.speedLevel(89), 89, "189")
                    }
                }
            }

            BldcMode.BREEZE -> {
                if (fragment.dashboardData?.isHolidayModeOn!!) {
                    fragment.vgSnackbar.showMessage(
                        message = fragment.getString(R.string.holiday_mode_is_active)
                    )
                } else {
                    if (!model.clicked!!) {
                        // An unclicked BREEZE item starts at level 96 with "201".
                        fragment.dashboardViewModel.sendFanCommand(BldcFanDashboardViewModel.speedLevel(96), 96, "201")
                    } else {
                        // A clicked item is stepped by its display name: breeze_one sends 97 with
                        // "202", breeze_two sends 98 with "203", breeze_three sends 89 with "189",
                        // and any other name sends nothing.
                        if (model.name == fragment.getString(R.string.breeze_one)) {
                            fragment.dashboardViewModel.sendFanCommand(BldcFanDashboardViewModel.speedLevel(97), 97, "202")
                        } else if (model.name == fragment.getString(R.string.breeze_two)) {
                            fragment.dashboardViewModel.sendFanCommand(BldcFanDashboardViewModel.speedLevel(98), 98, "203")
                        } else if (model.name == fragment.getString(R.string.breeze_three)) {
                            fragment.dashboardViewModel.sendFanCommand(BldcFanDashboardViewModel.speedLevel(89), 89, "189")
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
