package app.imagepicker.callback

import app.imagepicker.model.ImageSource

/** Told which source the user picked in the image source dialog; null when it was cancelled. */
interface ImageSourceListener {
    fun onSourceSelected(source: ImageSource?)
}
