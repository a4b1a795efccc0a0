/*
 * A suspending job whose only effect is a short vibration through the fragment.
 */
package app.stabilizer

import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment
import app.base.vibrateDeviceShort

class RightClickActionJob(private val fragment: StabilizerAcRemoteConfigurationFragment) {
    suspend fun run() {
        fragment.vibrateDeviceShort()
    }
}
