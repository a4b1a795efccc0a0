package com.lorriro.smart.view.pump

// Disconnects through the activity's view model, then closes the activity.
class FinishAction(
    private val activity : PumpDashboardActivity
) : ()->Unit{
    override fun invoke(){
        // Disconnect runs first, while the activity is still open, then finish.
        activity.viewModel.disconnect()
        activity.finish()
    }
}
