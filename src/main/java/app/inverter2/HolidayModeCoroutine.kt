/*
 * Suspending extension on the smart settings fragment whose only step is vibrateDevice().
 */
package app.inverter2

import app.base.BaseFragment

internal suspend fun InverterSmartSettingsFragment.runHolidayModeCoroutine() {
    vibrateDevice()
}
