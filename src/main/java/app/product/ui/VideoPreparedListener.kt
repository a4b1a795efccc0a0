/*
 * Starts the video automatically once the media player is prepared and shows the pause button. It
 * then schedules HidePauseButtonRunnable on the main thread three seconds later. The runnable gets
 * 0 for instruction type 0 and 1 otherwise.
 */
package app.product.ui

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.VideoView

class VideoPreparedListener(
    val videoView: VideoView,
    val pauseButton: ImageView,
    val instructionType: Int
) : MediaPlayer.OnPreparedListener {

    /**
     * The mediaPlayer argument is unused; playback is started through the VideoView instead.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        // Only the runnable's second argument varies: type 0 passes 0, while any other type, for
        // example 3, passes 1.
        when(instructionType) {
            0 -> {
                videoView.start()
                pauseButton.visibility = View.VISIBLE
                Handler(Looper.getMainLooper()).postDelayed(
                    HidePauseButtonRunnable(pauseButton, 0), 3000)
            }
            else -> {
                videoView.start()
                pauseButton.visibility = View.VISIBLE
                Handler(Looper.getMainLooper()).postDelayed(
                    HidePauseButtonRunnable(pauseButton, 1), 3000)
            }
        }
    }

}
