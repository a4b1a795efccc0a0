/*
 * Handles a tap on the camera option by telling the image source listener that the camera was
 * chosen, then dismissing the picker dialog.
 */
package app.imagepicker

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.imagepicker.callback.ImageSourceListener
import app.imagepicker.model.ImageSource

class CameraOptionListener(
    private val listener: ImageSourceListener,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        listener.onSourceSelected(ImageSource.CAMERA)
        dialog.dismiss()
    }
}
