/*
 * Suspending step that only gives a short device vibration in the schedule-creation fragment's
 * scope.
 */
package pump

import app.base.vibrateDeviceShort
import com.lorriro.smart.view.pump.PumpCreateScheduleFragment

class MinWaterLevelPopupCoroutine(
  private val fragment: PumpCreateScheduleFragment
) {

  suspend fun run() {
    with(fragment) {
      vibrateDeviceShort()
    }
  }
}
