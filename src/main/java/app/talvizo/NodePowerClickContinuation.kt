/*
 * Gives a node power button click a short device vibration only.
 */
package app.talvizo

import app.base.vibrateDeviceShort

suspend fun TalviZoStatusFragment.handleNodePowerButtonClick(){
    vibrateDeviceShort()
}
