/*
 * Runs the password-state collection only while the fragment is at least STARTED; whenStarted
 * pauses the block below that state and cancels it on destroy.
 */
package app.fan.imagina

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.fan.imagina.ImaginaNetworkPasswordFragment
import kotlinx.coroutines.CoroutineScope

class NetworkPasswordStateCollector(private val fragment : ImaginaNetworkPasswordFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.whenStarted(NetworkPasswordCollectCoroutine(fragment))
    }
}
