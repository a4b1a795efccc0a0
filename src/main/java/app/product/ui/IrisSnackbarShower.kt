/*
 * Shows a non-null message in the fragment's snackbar and sets its close handler to NoOpAction; a
 * null message does nothing.
 */
package app.product.ui

import com.lorriro.smart.view.configuration.IrisConfigurationFragment

/** Shows a non-null message in the fragment's snackbar. */
class IrisSnackbarShower(
    val fragment: IrisConfigurationFragment,
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        message?.let {
            fragment.vgSnackbar.showMessage(message = it)
            fragment.vgSnackbar.onClose = NoOpAction
        }
    }
}
