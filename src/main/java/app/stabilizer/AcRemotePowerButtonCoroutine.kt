/*
 * Triggers the same short vibration as the left-click coroutine, through BaseFragment, as a
 * suspend body that a coroutine builder can run.
 */
package app.stabilizer

import app.base.BaseFragment
import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment
import kotlinx.coroutines.CoroutineScope

class AcRemotePowerButtonCoroutine(private val fragment: StabilizerAcRemoteConfigurationFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BaseFragment.vibrateDeviceShort(fragment)
    }
}
