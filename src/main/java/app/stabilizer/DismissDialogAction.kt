/*
 * Closes the custom AC remote fragment's dialog, usable as a plain no-argument callback.
 */
package app.stabilizer

import com.lorriro.smart.view.stabilizer.StabilizerCustomAcRemoteFragment

class DismissDialogAction(
    private val fragment: StabilizerCustomAcRemoteFragment
) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
