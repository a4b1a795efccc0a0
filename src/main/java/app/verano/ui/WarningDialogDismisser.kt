package app.verano.ui

import android.view.View
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity

/**
 * Runs the optional dismiss callback and hides the warning dialog.
 */
internal class WarningDialogDismisser(val onDismiss: (() -> Unit)?, val activity: VeranoDashboardActivity): () -> Unit {
    override fun invoke() {
        // The callback runs before the dialog is hidden; a null callback only hides it.
        onDismiss?.invoke()
        activity.binding.warningDialog.visibility = View.GONE
    }
}
