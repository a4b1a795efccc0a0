/*
 * Dismisses the configuration activity's message dialog and then finishes that activity whenever
 * it is invoked.
 */
package app.stabilizer

import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity

class AcConfigCloseAction(
    val activity: StabilizerAcConfigurationActivity
) : () -> Unit {
    override fun invoke() {
        activity.messageDialog.dismiss()
        activity.finish()
    }
}
