package app.fan.imagina

import app.base.vibrateDeviceShort

// Coroutine body launched when the fan timer entry is clicked.
suspend fun ImaginaSmartFragment.FanTimerClickJob() {
    // Only gives short haptic feedback. This click starts no other work here.
    vibrateDeviceShort()
}
