/*
 * Power button handling only triggers a short vibration through BaseFragment.
 */
package app.talvizo

import app.base.BaseFragment

class PowerButtonClickCoroutine(private val tabFragment: TalviZoStatusFragment) {

    suspend fun handlePowerButtonClick() {
        BaseFragment.vibrateDeviceShort(tabFragment)
    }
}
