package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment
import app.base.vibrateDeviceShort

/**
 * Body of the coroutine started when the off timer command is sent.
 */
internal suspend fun TalviZoDetailsFragment.sendOffTimerCoroutine() {
    // Only a short vibration runs here, as feedback for the command.
    vibrateDeviceShort()
}
