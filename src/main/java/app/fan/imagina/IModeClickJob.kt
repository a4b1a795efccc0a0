package app.fan.imagina

import app.base.vibrateDeviceShort

// Coroutine body launched when the intelligent mode entry is clicked.
suspend fun ImaginaSmartFragment.IModeClickJob() {
    // Only gives short haptic feedback. This click starts no other work here.
    vibrateDeviceShort()
}
