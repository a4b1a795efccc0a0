/*
 * Callback that dismisses vgDialog and reuses tabNavigator to offer a single password item,
 * handled by ToggleLambda.
 */
package heater.ui

import androidx.lifecycle.lifecycleScope
import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class PasswordRequiredAction(
    private val fragment: HeaterSettingsFragment,
    private val dismissOnSubmit: Boolean
) : Function0<Unit> {
    override fun invoke() {
        // Launched without waiting; the steps below run immediately.
        fragment.lifecycleScope.launch { DryHeatConfirmCoroutine(fragment).run() }
        fragment.vgDialog.dismiss()
        // Filter text and items are set before onItemSelected and show.
        fragment.stabilizerViewModelDelegate.filterText = fragment.getString(R.string.password)
        fragment.stabilizerViewModelDelegate.items = listOf(
            BottomSheetSelectionItem(
                type = 10,
                title = fragment.getString(R.string.password_required)
            )
        )
        // dismissOnSubmit is passed to ToggleLambda unchanged.
        fragment.tabNavigator.onItemSelected = ToggleLambda(fragment, dismissOnSubmit)
        fragment.tabNavigator.show(fragment.parentFragmentManager, null)
    }
}
