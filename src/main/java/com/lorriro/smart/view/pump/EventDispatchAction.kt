package com.lorriro.smart.view.pump

import status.ConnectionMode

// Sets the activity's view model state to idle.
class EventDispatchAction(
    private val activity : PumpDashboardActivity
) : ()->Unit{
    override fun invoke(){
        // Each call resets the UI state to Idle, whatever it was before.
        activity.viewModel.setUiState(ConnectionMode.Initializing)
    }
}
