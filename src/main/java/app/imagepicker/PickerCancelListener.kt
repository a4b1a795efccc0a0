/*
 * When the picker dialog is cancelled, passes null so the image source listener learns that no
 * source was chosen.
 */
package app.imagepicker

import android.content.DialogInterface
import app.imagepicker.callback.ImageSourceListener

class PickerCancelListener(
    private val listener: ImageSourceListener
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        listener.onSourceSelected(null)
    }
}
