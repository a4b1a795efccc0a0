package app.stabilizer

import android.content.DialogInterface

/**
 * OnShowListener that starts the dialog's timer controller when the dialog appears.
 */
class ProgressDialogShowListener(private val dialog: TimerDialog) : DialogInterface.OnShowListener {
    /**
     * The timer starts when the dialog appears, not on construction; the passed DialogInterface is
     * ignored.
     */
    override fun onShow(dialog1: DialogInterface?) {
        dialog.timerController.start()
    }
}
