package app.plug.ui

import androidx.lifecycle.whenStarted
import app.connection.SetupState
import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
class CollectStatesContinuation(private val owner: PlugLimitSetTabFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        val booleanValue = value

        // Acts only while the connection state is SetupState.Started; true dismisses the
        // progress dialog, false blanks its title.
        if (owner.dashboardViewModel.connectionState.value == SetupState.Started) {
           if(booleanValue) {
               owner.progressDialog.dismiss()
           }else{
               owner.progressDialog.updateTitle("")
           }
        }
    }
}

/**
 * Collects [limitTabLoaded] into a [CollectStatesContinuation] within the fragment's lifecycle.
 */
internal suspend fun PlugLimitSetTabFragment.collectLimitTabLoaded() {
    // Collection runs inside whenStarted's block.
    whenStarted {
        dashboardViewModel.limitTabLoaded.collect(CollectStatesContinuation(this@collectLimitTabLoaded))
    }
}
