/*
 * Vibrates the device briefly for the smart settings fragment via BaseFragment, as a suspend
 * function of a CoroutineScope.
 */
package app.stabilizer

import app.base.BaseFragment
import kotlinx.coroutines.CoroutineScope

class HolidayModeConfirmCoroutine(private val fragment: StabilizerSmartSettingsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        BaseFragment.vibrateDeviceShort(fragment)    }
}
