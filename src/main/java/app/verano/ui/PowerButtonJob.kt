/*
 * Delegates only to BaseFragment.vibrateDeviceShort with the status fragment.
 */
package app.verano.ui

import app.base.BaseFragment

suspend fun PowerButtonJob(fragment: VeranoStatusFragment) {
    BaseFragment.vibrateDeviceShort(fragment)
}
