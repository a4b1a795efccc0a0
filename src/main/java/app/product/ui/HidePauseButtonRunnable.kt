package app.product.ui

import android.view.View
import android.widget.ImageView

/**
 * Hides the instruction video's pause button a while after playback starts; type is the
 * instruction type (0 video, 1 other) that posted it.
 */
class HidePauseButtonRunnable(private val pauseButton: ImageView, val type: Int) : Runnable {
    override fun run() {
        pauseButton.visibility = View.GONE
    }
}
