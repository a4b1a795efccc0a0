package app.talvizo

/**
 * The only action is a short vibration via vibrateDeviceShort.
 */
suspend fun TalviZoStatusFragment.handleNodePowerButtonClick(){
    vibrateDeviceShort()
}
