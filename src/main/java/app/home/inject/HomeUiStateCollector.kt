package app.home.inject

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.state.ViewEvent
import com.lorriro.smart.view.home.HomeActivity

internal class HomeUiStateCollector(
    private val activity: HomeActivity
) {
    // uiState的各种事件侦听，从viewModel改变
    suspend fun collectUiState(){
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            activity.viewModel.stateFlow.collect {
                when(it){
                    is ViewEvent.ViewClosed -> {}
                    is ViewEvent.ViewOpened -> {
                        activity.showMainContent()
                        activity.setupNavigation()
                        // Reset to ViewClosed so the open handling runs once for each ViewOpened
                        // and is not repeated.
                        activity.viewModel.state.value = ViewEvent.ViewClosed
                    }
                }
            }
        }
    }
}
