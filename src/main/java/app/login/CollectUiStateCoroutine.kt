package app.login

import androidx.lifecycle.y_2
import com.lorriro.smart.view.login.PhoneLoginFragment

/**
 * Runs the state collection from UiStateCollectCoroutine through y_2.a, with this fragment as its
 * first argument.
 */
class CollectUiStateCoroutine(private val fragment: PhoneLoginFragment) {
    suspend fun run() {
        y_2.a(
            fragment,
            { UiStateCollectCoroutine(fragment).run() }
        )
    }
}
