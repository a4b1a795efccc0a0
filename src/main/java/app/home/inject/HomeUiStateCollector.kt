/*
 * While the activity is at least started, this collects the view model's view events. ViewClosed
 * is ignored. ViewOpened shows the main content, sets up navigation, then resets the event.
 */
package app.home.inject

import androidx.lifecycle.whenStarted
import app.state.ViewEvent
import com.lorriro.smart.view.home.HomeActivity

internal class HomeUiStateCollector(
    private val activity: HomeActivity
) {
    // uiState的各种事件侦听，从viewModel改变
    suspend fun collectUiState(){
        activity.whenStarted {
            activity.getViewModel().viewEvent.collect {
                when(it){
                    is ViewEvent.ViewClosed -> {}
                    is ViewEvent.ViewOpened -> {
                        activity.showMainContent()
                        activity.setupNavigation()
                        // After the reset, a later collection of the same flow sees ViewClosed and
                        // does not redo the setup.
                        activity.getViewModel().viewEvent.value = ViewEvent.ViewClosed
                    }
                }
            }
        }
    }
}
