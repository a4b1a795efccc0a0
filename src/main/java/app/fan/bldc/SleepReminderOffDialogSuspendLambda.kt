/*
 * Performs only a short device vibration through BaseFragment.
 */
package app.fan.bldc

import app.base.BaseFragment

internal suspend fun BldcSmartSettingsFragment.sleepReminderOffDialog() {
    BaseFragment.vibrateDeviceShort(this);
}
