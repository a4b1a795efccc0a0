/*
 * Suspending job that gives a short device vibration through the scheduler fragment.
 */
package app.talvizo

import app.base.vibrateDeviceShort
import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment

class SwitchClickedJob(private val fragment: TalviZoSchedulerFragment) {
    suspend operator fun invoke() {
        fragment.vibrateDeviceShort()
    }
}
