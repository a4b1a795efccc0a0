/*
 * Collects the view model's login state, passing each value to UiStateCollector.
 */
package app.login

import com.lorriro.smart.view.login.PhoneLoginFragment

class UiStateCollectCoroutine(private val fragment: PhoneLoginFragment) {
    suspend fun run(): Unit = fragment.authViewModel.state.collect(UiStateCollector(fragment))
}
