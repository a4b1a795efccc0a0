package app.fan.bldc

import app.base.vibrateDeviceShort

import kotlinx.coroutines.CoroutineScope

// Coroutine started from the holiday mode dialog.
class HolidayModeCoroutine(private val fragment: BldcSmartSettingsFragment) :
        suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is unused, and the only action is a short vibration.
        fragment.vibrateDeviceShort()
    }
}
