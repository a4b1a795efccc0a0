package app.inverter2

import android.widget.SeekBar

/**
 * Applies the seek bar's progress when tracking stops; resyncs the seek bars when not connected.
 */
class SeekBarTrackingListener(
    private val host: InverterReserveFragment,
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    /**
     * The value is applied only on release, so dragging sends nothing. When disconnected, the bars
     * resync and the dragged position is lost.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (host.dashboardViewModel.isConnected()) {
            InverterReserveFragment.applyReserveSelection(
                fragment = host,
                panelBToggle = true,
                seekBar = seekBar.getProgress(),
            )
        } else {
            host.syncSeekBars()
        }
    }
}
