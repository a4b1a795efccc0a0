/*
 * Suspends while collecting signupViewModel.uiState and hands every value to a fresh
 * CollectUiStateCollector. CollectUiStateCoroutine runs it under whenStarted, so collection
 * follows the fragment's started state.
 */
package signup

import com.lorriro.smart.view.signup.SignupCountrySelectionFragment
import kotlinx.coroutines.CoroutineScope

/** Collects the view model's UI state into [CollectUiStateCollector]. */
class SignupCountryNavigationCoroutine(
    private val fragment: SignupCountrySelectionFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.signupViewModel.uiState.collect(CollectUiStateCollector(fragment))
    }
}
