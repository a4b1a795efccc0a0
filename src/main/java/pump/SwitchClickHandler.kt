/*
 * Handles taps on smart-settings switches, and only while the view model reports a connection.
 * Item id 3 gives a short vibration, then either opens the gardening confirmation or shows a
 * snackbar saying why it is refused. Item id 0 refuses while gardening mode is on. Otherwise it
 * picks a dialog by comparing today's date with the stored holiday start date. Any other id is
 * ignored.
 */
package pump

import app.base.vibrateDeviceShort
import androidx.lifecycle.lifecycleScope
import app.pump.PumpSmartSettingsItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import app.util.ByteUtils

class SwitchClickHandler(
  private val fragment: PumpSmartSettingsFragment
) : (PumpSmartSettingsItem) -> Unit {

  override fun invoke(item: PumpSmartSettingsItem) {
    with(fragment) {
      if (dashboardViewModel.isConnected()) {
        when (item.id) {
          // Gardening Mode
          3 -> {
            val currentSettings = pumpSettings
            lifecycleScope.launch {
              vibrateDeviceShort()
            }
            // An active gardening mode goes straight to the confirmation. When it is off, the
            // refusals are checked in order: learning, a level of exactly 100 percent, then
            // holiday mode. Null settings fail every check and also reach the confirmation.
            if (currentSettings?.isGardeningMode ?: false) {
              showGardenModeConfirmation()
            } else if (currentSettings?.isLearning == true) {
              showSnackbar(getString(R.string.pump_in_learning_mode))
            } else if (currentSettings?.getWaterLevelPercent() == 100f) {
              showSnackbar(getString(R.string.full_tank_gardening_denied))
            } else if (currentSettings?.holidayModeStatus == true) {
              showSnackbar(getString(R.string.holiday_mode_is_active))
            } else {
              showGardenModeConfirmation()
            }
          }
          // Holiday Mode
          0 -> {
            // Unlike the gardening branch, missing settings end the handler here, before any
            // vibration.
            val currentSettings = pumpSettings ?: return
            lifecycleScope.launch {
              vibrateDeviceShort()
            }
            if (currentSettings.isGardeningMode) {
              showSnackbar(getString(R.string.gardening_mode_is_active))
              return
            }

            val currentDate = ByteUtils.currentDate("dd/MM/yyyy")
            pumpSettings?.let { settings ->
              if (settings.isHolidayModeAdded) {
                val today = currentDate!!
                val startDateStr = settings.holidayModeStartDate!!
                // The third compareDate argument selects the comparison. A match with 3 gives a
                // disable-or-edit dialog, and a match with 2 or 1 gives a yes/no dialog. No match
                // shows nothing.
                when {
                  ByteUtils.compareDate(today, startDateStr, 3) -> {
                    vgDialog.configure(
                      title = getString(R.string.holiday_mode),
                      message = getString(R.string.overrite_date),
                      positiveText = getString(R.string.disable),
                      negativeText = getString(R.string.edit),
                      drawableRes = R.drawable.img_question_mark
                    )
                    // vgDialog is shared with other actions, so both callbacks are replaced every
                    // time before show.
                    vgDialog.onPositive = HolidayModeLaunchAction(this)
                    vgDialog.onNegative = HolidayModeEditLaunchAction(this)
                    vgDialog.show()
                  }

                  ByteUtils.compareDate(today, startDateStr, 2) ||
                    ByteUtils.compareDate(today, startDateStr, 1)
                  -> {
                    vgDialog.configure(
                      title = getString(R.string.holiday_mode),
                      message = getString(R.string.holiday_mode_disable_confirmation),
                      positiveText = getString(R.string.yes),
                      negativeText = getString(R.string.no),
                      drawableRes = R.drawable.img_question_mark
                    )
                    vgDialog.onPositive = ResetDialogAction(this)
                    vgDialog.onNegative = DismissProgressAction(this)
                    vgDialog.show()
                  }
                }
              } else {
                // No holiday mode is added yet, so the edit dialog opens with both arguments null.
                showHolidayModeEditDialog(null, null)
              }
            }
          }
        }
      }
    }
  }
}
