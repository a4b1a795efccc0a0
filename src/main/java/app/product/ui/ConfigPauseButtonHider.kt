package app.product.ui

import android.view.View
import android.widget.ImageView

/**
 * Hides the pause button of an instruction video. [kind] 0 is used by the
 * configuration instructions, any other value by the add-product instructions.
 */
class ConfigPauseButtonHider(
    val pauseButton: ImageView,
    val kind: Int,
) : Runnable {
    /**
     * Both kinds only hide the pause button; the play button is left as it is.
     */
    override fun run() = when (kind) {
        0 -> pauseButton.setVisibility(View.GONE)
        else -> pauseButton.setVisibility(View.GONE)
    }
}
