package signup

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.signup.SignupCountrySelectionFragment
import kotlinx.coroutines.CoroutineScope

/** Runs the UI state collection through the fragment's lifecycle. */
class CollectUiStateCoroutine(
    private val fragment: SignupCountrySelectionFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each run hands the fragment and a new SignupCountryNavigationCoroutine to whenStarted.
        fragment.whenStarted(SignupCountryNavigationCoroutine(fragment))
    }
}
