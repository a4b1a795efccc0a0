package app.login

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.login.PhoneLoginFragment

/**
 * Runs the state collection from UiStateCollectCoroutine through whenStarted, with this fragment as its
 * first argument.
 */
class CollectUiStateCoroutine(private val fragment: PhoneLoginFragment) {
    suspend fun run() {
        fragment.whenStarted(
            { UiStateCollectCoroutine(fragment).run() }
        )
    }
}
