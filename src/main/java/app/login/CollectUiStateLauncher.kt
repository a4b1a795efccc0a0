package app.login

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.login.EmailLoginFragment
import kotlinx.coroutines.CoroutineScope

// Starts the UI state collection bound to the fragment's lifecycle.
class CollectUiStateLauncher(private val fragment: EmailLoginFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each call builds a new UiStateCollectJob for the same fragment instead of reusing one.
        fragment.whenStarted(
            UiStateCollectJob(fragment)
        )
    }
}
