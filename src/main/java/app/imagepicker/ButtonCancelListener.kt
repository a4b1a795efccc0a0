/*
 * Reports a press on the dialog's cancel button as no source chosen by passing null to the image
 * source listener.
 */
package app.imagepicker

import android.content.DialogInterface
import app.imagepicker.callback.ImageSourceListener

class ButtonCancelListener(
    private val listener: ImageSourceListener
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        listener.onSourceSelected(null)
    }
}
