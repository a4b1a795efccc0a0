/*
 * Dismiss callback that runs the optional extra action first, then hides the activity's warning
 * dialog view.
 */
package app.plug.ui

import android.view.View
import com.lorriro.smart.view.plug.PlugDashboardActivity

class WarningDialogDismissAction(
    private val onDismiss: (() -> Unit)?,
    private val activity: PlugDashboardActivity
): () -> Unit{

    override operator fun invoke() {
        onDismiss?.invoke()
        activity.binding.warningDialog.visibility = View.GONE
    }
}
