/*
 * Reacts to view model events on the configuration instruction screen. Reset clears the progress
 * dialog title. A sent support request dismisses progress and shows the success dialog. An API
 * error shows the failure dialog with the event's message. Both dialog branches attach a dismiss
 * action to the positive button and then return the view model to idle. Any other event is
 * ignored.
 */
package app.addproduct.ui

import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import app.state.ScanEvent

class ConfigUiStateCollector(
    private val fragment: AddProductConfigurationInstructionFragment
) : FlowCollector<ScanEvent> {

    override suspend fun emit(value: ScanEvent) {
        when (value) {
            is ScanEvent.Reset -> {
                fragment.progressDialog.updateTitle("")
            }

            is ScanEvent.SupportRequestSent -> {
                fragment.progressDialog.dismiss()
                // The dialog is configured and given its positive action before show(), so it
                // opens with this text and button behaviour.
                fragment.submitSupportRequestSuccess.apply {
                    configure(
                        title = fragment.getString(R.string.alert_success),
                        message = fragment.getString(R.string.submit_support_success),
                        positiveText = fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_confirmation_icon
                    )
                }

                fragment.submitSupportRequestSuccess.onPositive = DismissSuccessDialogAction(fragment)

                fragment.submitSupportRequestSuccess.show()
                // setIdle runs last, after the dialog is on screen; the Reset branch never calls
                // it.
                fragment.productViewModel.setIdle()
            }

            is ScanEvent.SubmitSupportRequestApiError -> {
                fragment.progressDialog.dismiss()
                fragment.submitSupportRequestFail.apply {
                    configure(
                        title = fragment.getString(R.string.failed),
                        message = value.message,
                        positiveText = fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_exclamation
                    )
                }

                fragment.submitSupportRequestFail.onPositive = DismissFailDialogAction(fragment)

                fragment.submitSupportRequestFail.show()
                fragment.productViewModel.setIdle()
            }

            else -> {}
        }
    }
}
