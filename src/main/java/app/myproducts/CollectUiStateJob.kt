/*
 * Collects the sheet's view-model state flow and turns each SharedUsersState into UI: validation
 * states close the progress dialog and flag the input, an API error opens a failure dialog that
 * dismisses the sheet with a false result, and success opens a non-cancelable confirmation dialog.
 * Both of these outcomes, and ShareProductDone, call viewModel.resetState() once their UI is
 * shown. Loading, idle and refreshing states only adjust messages or the input's look. The dialogs
 * used here must already exist on the sheet before their state arrives.
 */
package app.myproducts

import app.state.SharedUsersState
import androidx.lifecycle.whenStarted
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smartv2.R

internal suspend fun ShareProductBottomSheet.collectUiState() {
    // whenStarted runs the collection only while the sheet's lifecycle is at least STARTED and
    // suspends it otherwise, so no dialog is opened for a stopped sheet.
    whenStarted {
        viewModel.stateFlow.collect { event ->
            when (event) {
                is SharedUsersState.EmptyEmail -> {
                    // Each validation state closes the progress dialog first, then passes its own
                    // showEmptyError flag to showInputError unchanged.
                    progressDialog.dismiss()
                    showInputError(getString(R.string.enter_email), event.showEmptyError)
                }

                is SharedUsersState.InvalidEmail -> {
                    progressDialog.dismiss()
                    showInputError(getString(R.string.invalid_email), event.showEmptyError)
                }

                is SharedUsersState.EmptyPhone -> {
                    progressDialog.dismiss()
                    showInputError(getString(R.string.enter_phone), event.showEmptyError)
                }

                is SharedUsersState.InvalidPhone -> {
                    progressDialog.dismiss()
                    showInputError(getString(R.string.enter_valid_phone), event.showEmptyError)
                }

                // Deleting a shared user and refreshing the list both return the input to its
                // valid look without touching the progress dialog.
                SharedUsersState.DeleteSharedUserDeleted,
                SharedUsersState.SharedUsersRefreshing,
                -> {
                    showValidState()
                }

                is SharedUsersState.ShareProductApiError -> {
                    progressDialog.dismiss()
                    // vgShareDialog is read with !!, so it must be assigned before this state is
                    // emitted or a NullPointerException is thrown.
                    vgShareDialog!!.configure(
                        title = getString(R.string.failed),
                        message = event.message ?: getString(R.string.product_share_failed),
                        positiveText = getString(R.string.ok),
                        drawableRes = R.drawable.img_exclamation,
                    )
                    // Pressing OK on the failure dialog closes it and dismisses the whole sheet
                    // with a false result.
                    vgShareDialog!!.onPositive = {
                        vgShareDialog!!.dismiss()
                        dismissWithResult(false)
                    }
                    vgShareDialog!!.show()
                    viewModel.resetState()
                }

                // Clears the end icon and error on saveButton, then shows a message through
                // shareDialog, which must be non-null here.
                SharedUsersState.ShareProductDone -> {
                    (binding.saveButton as TextInputLayout).setEndIconDrawable(null)
                    (binding.saveButton as TextInputLayout).error = null
                    shareDialog!!.showMessage(
                        message = getString(R.string.enter_valid_phone_email),
                    )
                    viewModel.resetState()
                }

                SharedUsersState.SharedUsersDone -> {
                    progressDialog.dismiss()
                    vgShareSuccessDialog.configure(
                        title = getString(R.string.product_shared),
                        message = getString(R.string.product_shared_successfully),
                        positiveText = getString(R.string.ok),
                        drawableRes = R.drawable.img_confirmation_icon,
                    )
                    // Back press and outside taps cannot close the success dialog, so the user
                    // leaves it through its onPositive action.
                    vgShareSuccessDialog.setCancelable(false)
                    // The action is given this sheet, so pressing OK acts on the sheet that showed
                    // the dialog.
                    vgShareSuccessDialog.onPositive = ShareDialogDismissAction(this@collectUiState)
                    vgShareSuccessDialog.show()
                    viewModel.resetState()
                }

                // Loading neither closes the progress dialog nor resets the state; it only shows a
                // message through shareDialog.
                SharedUsersState.SharedUsersLoading -> {
                    shareDialog!!.showMessage(
                        message = getString(R.string.enter_country),
                    )
                }

                SharedUsersState.SharedUsersEmpty -> {
                    // An empty list only clears the progress dialog's title; the dialog itself
                    // stays open.
                    progressDialog.updateTitle("")
                }

                // The dismissed state, like any state matched by else, changes nothing.
                SharedUsersState.SharedUsersDismissed -> {
                }

                SharedUsersState.ShareProductIdle -> {
                    shareDialog!!.showMessage(
                        message = getString(R.string.enter_country),
                    )
                }
                else -> {}
            }
        }
    }
}
