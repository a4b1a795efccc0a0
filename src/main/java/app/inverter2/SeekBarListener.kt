/*
 * Acts only when the user releases the reserve seek bar and ignores progress while dragging. When
 * connected, the final progress goes to applyReserveSelection with panelBToggle set to false.
 */
package app.inverter2

import android.widget.SeekBar

class SeekBarListener(
    private val fragment: InverterReserveFragment
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val isConnected = fragment.dashboardViewModel.isConnected()
        if (isConnected) {
            with(fragment) {
                InverterReserveFragment.applyReserveSelection(
                    fragment = this,
                    panelBToggle = false,
                    seekBar = seekBar.progress
                )
            }
        } else {
            with(fragment) {
                // When offline, nothing is applied and syncSeekBars runs instead.
                syncSeekBars()
            }
        }
    }
}
