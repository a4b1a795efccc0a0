/*
 * Starts playback when the play button is clicked and swaps the play button for the pause button.
 * Three seconds later, a ConfigPauseButtonHider is posted to the main thread to deal with the
 * pause button. That hider receives 0 or 1 depending on the instruction type.
 */
package app.product.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.VideoView

class VideoPlayPauseClickListener(
    val videoView: VideoView,
    val playButton: ImageView,
    val pauseButton: ImageView,
    val instructionType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The branches differ only in the hider's second argument: 0 for type 0, and 1 for every
        // other value, so a type of 2 also passes 1.
        when(instructionType) {
            0 -> {
                videoView.start()
                playButton.visibility = View.GONE
                pauseButton.visibility = View.VISIBLE
                // A new Handler is created on each click and nothing cancels earlier posts.
                // Repeated clicks within three seconds therefore queue several hiders.
                Handler(Looper.getMainLooper()).postDelayed(
                    ConfigPauseButtonHider(pauseButton, 0), 3000)
            }
            else -> {
                videoView.start()
                playButton.visibility = View.GONE
                pauseButton.visibility = View.VISIBLE
                Handler(Looper.getMainLooper()).postDelayed(
                    ConfigPauseButtonHider(pauseButton, 1), 3000)
 
            }
        }
    }

}
