package app.stabilizer

import android.widget.SeekBar

/**
 * The display-brightness bar of the stabilizer's smart settings: the level the user lets go at is sent as VG160
 * (StabilizerDashboardViewModel.sendDisplayBrightness).
 */
class SeekBarChangeListener(private val fragment: StabilizerSmartSettingsFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (fragment.dashboardViewModel.isConnected()) fragment.dashboardViewModel.sendDisplayBrightness(seekBar.progress)
    }
}
