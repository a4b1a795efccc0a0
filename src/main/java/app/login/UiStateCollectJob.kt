/*
 * Collects the view model's state flow with a fresh UiStateEmitter and suspends while collection
 * runs; CollectUiStateLauncher runs it inside whenStarted.
 */
package app.login

import com.lorriro.smart.view.login.EmailLoginFragment
import kotlinx.coroutines.CoroutineScope

class UiStateCollectJob(private val fragment: EmailLoginFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.state.collect(
            UiStateEmitter(fragment)
        )
    }
}
