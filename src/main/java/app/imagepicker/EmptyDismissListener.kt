package app.imagepicker

import android.content.DialogInterface

/**
 * Results go through the option and cancel listeners, so dismiss needs nothing.
 */
class EmptyDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        // No action needed on dismiss
    }
}
