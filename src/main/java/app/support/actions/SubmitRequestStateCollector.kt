/*
 * Reacts to the request view model's UI state while the fragment is at least started, acting on
 * three states and ignoring all others. Collection runs inside whenStarted, so it suspends while
 * the lifecycle is below STARTED. Every handled branch uses the fragment's progressDialog, and the
 * two dialog branches use dialogHolder or addressSelector, which must be set before those states
 * arrive.
 */
package app.support.actions

import androidx.lifecycle.whenStarted
import app.state.SupportState
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.support.SubmitRequestFragment
import com.lorriro.smartv2.R

/**
 * Collects the request view model's UI state inside SubmitRequestFragment and
 * drives the progress dialog and the success and failure dialogs.
 */
class SubmitRequestStateCollector(private val fragment: SubmitRequestFragment) {
    suspend operator fun invoke(): Unit = with(fragment) {
        fragment.whenStarted {
            requestViewModel.mutableUiState.collect {
                when (it) {
                    is SupportState.Fetched -> {
                        progressDialog.updateTitle("")
                    }
                    is SupportState.SubmitSupportRequestApiError -> {
                        // The progress dialog is dismissed before the failure dialog is configured
                        // and shown.
                        progressDialog.dismiss()
                        // dialogHolder must be non-null here because the !! throws otherwise; this
                        // dialog offers only a positive button.
                        dialogHolder!!.configure(
                            title = getString(R.string.failed),
                            message = it.message,
                            positiveText = getString(R.string.ok),
                            drawableRes = R.drawable.img_exclamation
                        )
                        dialogHolder!!.onPositive = { dialogHolder!!.dismiss() }
                        dialogHolder!!.show()
                    }
                    is SupportState.Submitting -> {
                        progressDialog.dismiss()
                        addressSelector!!.configure(
                            title = getString(R.string.alert_success),
                            message = getString(R.string.submit_support_success),
                            positiveText = getString(R.string.ok),
                            drawableRes = R.drawable.img_confirmation_icon
                        )
                        // Confirming first pops HomeActivity's back stack to the support fragment,
                        // then closes the dialog; the cast throws if the host activity is not a
                        // HomeActivity.
                        addressSelector!!.onPositive = {
                            (requireActivity() as HomeActivity).popBackStackTo(R.id.support_fragment)
                            addressSelector!!.dismiss()
                        }
                        addressSelector!!.show()
                    }
                    else -> {}
                }
            }
        }
    }
}
