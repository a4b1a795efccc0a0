/*
 * Waits until the MoreFragment is started, then collects its view model's mutableState flow
 * through a UiStateCollector.
 */
package app.more.internal

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.home.more.MoreFragment

suspend fun MoreFragment.collectUiStateSuspend() {
    whenStarted {

        val viewModel = this@collectUiStateSuspend.viewModel
        viewModel.mutableState.collect(
            UiStateCollector(this@collectUiStateSuspend)
        )
    }
}
