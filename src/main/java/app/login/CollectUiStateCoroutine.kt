package app.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lorriro.smart.view.login.PhoneLoginFragment

/**
 * Runs the state collection from UiStateCollectCoroutine through y_2.a, with this fragment as its
 * first argument.
 */
class CollectUiStateCoroutine(private val fragment: PhoneLoginFragment) {
    suspend fun run() {
        fragment.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            { UiStateCollectCoroutine(fragment).run() }
        )
    }
}
