/*
 * Callback that runs an optional confirm handler, then hides the dashboard's warning dialog view
 * and marks the warning state hidden.
 */
package heater.ui

import android.view.View
import app.alert.WarningState
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity

class HideWarningDialogAction(
    private val onConfirm: (() -> Unit)?,
    private val activity: HeaterDashboardActivity
) : Function0<Unit> {
    override fun invoke() {
        // A null handler is skipped; the dialog still hides.
        onConfirm?.invoke()
        activity.binding.warningDialog.visibility = View.GONE
        activity.viewModel.warningStateFlow.value = WarningState.HiddenWarning
    }
}
