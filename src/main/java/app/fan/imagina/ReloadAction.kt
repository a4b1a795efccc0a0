/*
 * Callable action that dismisses the fan list confirmation dialog, then launches
 * unpairFanContinuation in the view model's scope, so the coroutine's lifetime follows the view
 * model, not the dialog.
 */
package app.fan.imagina

import androidx.lifecycle.viewModelScope
import app.dashboard2.unpairFanContinuation
import kotlinx.coroutines.launch

internal class ReloadAction(private val fragment: ImaginaFanListFragment): () -> Unit {
    override fun invoke() {
        fragment.confirmationDialog.dismiss()
        fragment.viewModel.viewModelScope.launch {
            unpairFanContinuation(fragment.viewModel)
        }
    }
}
