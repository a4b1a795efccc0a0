/*
 * Closes the fan group fragment's confirmation dialog when invoked with no arguments.
 */
package app.fan.imagina

import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment

class FanGroupDismissLambda(private val fragment: ImaginaFanGroupFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.confirmationDialog.dismiss()
    }
}
