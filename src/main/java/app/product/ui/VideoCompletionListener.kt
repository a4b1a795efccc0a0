package app.product.ui

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView

/**
 * Shows the play button and hides the pause button once an instruction video
 * has finished. [kind] 0 is used by the configuration instructions, any other
 * value by the add-product instructions.
 */
class VideoCompletionListener(
    val playButton: ImageView,
    val pauseButton: ImageView,
    val kind: Int,
) : MediaPlayer.OnCompletionListener {
    /**
     * Both kinds end with play visible and pause gone, the same state the pause click handler
     * leaves behind.
     */
    override fun onCompletion(mp: MediaPlayer?) = when (kind) {
        0 -> {
            playButton.setVisibility(View.VISIBLE)
            pauseButton.setVisibility(View.GONE)
        }

        else -> {
            playButton.setVisibility(View.VISIBLE)
            pauseButton.setVisibility(View.GONE)
        }
    }
}
