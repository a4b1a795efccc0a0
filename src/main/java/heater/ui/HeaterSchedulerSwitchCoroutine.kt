/*
 * Only vibrates the device briefly through the fragment and does nothing else.
 */
package heater.ui

import app.base.vibrateDeviceShort

class HeaterSchedulerSwitchCoroutine(
        private val fragment: HeaterSchedulerTabFragment,
)
{
    suspend operator fun invoke()
    {
        fragment.vibrateDeviceShort()
    }
}
