/*
 * After a 500 ms pause, sizes the current-temperature label to temperatureView's innerArcDiameter.
 */
package heater.ui

import kotlinx.coroutines.delay

suspend fun temperatureLabelWidthCoroutine(fragment: HeaterStatusTabFragment) {
    delay(500)
    fragment.binding.tvCurrentTempLabel.setWidth(fragment.binding.temperatureView.innerArcDiameter)
}
