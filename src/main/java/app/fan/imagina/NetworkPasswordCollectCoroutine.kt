/*
 * Suspends for as long as it collects the view model's password validation flow, handing every
 * emitted state to a NetworkPasswordStateHandler bound to this fragment.
 */
package app.fan.imagina

import com.lorriro.smart.view.fan.imagina.ImaginaNetworkPasswordFragment
import kotlinx.coroutines.CoroutineScope

class NetworkPasswordCollectCoroutine(private val fragment: ImaginaNetworkPasswordFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.passwordStateFlow.collect(
            NetworkPasswordStateHandler(fragment)
        )
    }
}
