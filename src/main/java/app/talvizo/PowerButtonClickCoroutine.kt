package app.talvizo

import app.base.BaseFragment

class PowerButtonClickCoroutine(private val tabFragment: AddProductBaseFragment) {

    suspend fun handlePowerButtonClick() {
        // Only a short vibration; nothing else happens on this click.
        BaseFragment.vibrateDeviceShort(tabFragment)
    }
}
