/*
 * Cancels the owner's timerController each time the dialog is dismissed, by any path.
 */
package app.stabilizer

import android.content.DialogInterface

class DismissCancelListener(private val owner: TimerDialog) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        owner.timerController.cancel()
    }
}
