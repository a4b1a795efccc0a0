/*
 * Handles a tap on the gallery option by telling the image source listener that the gallery was
 * chosen, then dismissing the picker dialog.
 */
package app.imagepicker

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.imagepicker.callback.ImageSourceListener
import app.imagepicker.model.ImageSource

class GalleryOptionListener(
    private val listener: ImageSourceListener,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        listener.onSourceSelected(ImageSource.GALLERY)
        dialog.dismiss()
    }
}
