/*
 * Vibrates the device briefly through the BaseFragment helper, wrapped as a suspend function of a
 * CoroutineScope so it can serve as a coroutine body.
 */
package app.stabilizer

import app.base.BaseFragment
import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment
import kotlinx.coroutines.CoroutineScope

class AcRemoteLeftClickCoroutine (private val fragment: StabilizerAcRemoteConfigurationFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BaseFragment.vibrateDeviceShort(fragment)
    }
}
