/*
 * Collects the CRM activity's view-model state flow with CrmUiStateEmitter, running the collection
 * only while the activity is at least started.
 */
package app.product.ui

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.configuration.CrmSubmissionActivity

suspend fun collectCrmUiStates(activity: CrmSubmissionActivity) {
 activity.whenStarted {
 activity.viewModel.stateFlow.collect(CrmUiStateEmitter(activity))
 }
}
