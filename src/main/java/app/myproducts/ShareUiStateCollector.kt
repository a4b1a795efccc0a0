/*
 * Drives the product share screen from the view model's state flow. collectUiState collects only
 * while the fragment is at least STARTED. It hands each emitted value to SharedUsersUiHandler,
 * which maps it to loader, list, dialog and snackbar changes. Most handled branches then call
 * resetState on the view model; the empty and idle branches do not.
 */
package app.myproducts

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.state.SharedUsersState
import com.lorriro.smart.view.home.myproducts.ProductShareFragment
import com.lorriro.smart.webservice.product.SharedUsersListResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class ShareUiStateCollector(private val fragment: ProductShareFragment) {

    suspend fun collectUiState() {
        // repeatOnLifecycle cancels the collection when the fragment drops below STARTED and
        // restarts it on return. It suspends until the lifecycle is destroyed, so it must run
        // inside a coroutine.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SharedUsersCollector(fragment).collectSharedUsers()
        }
    }

    class SharedUsersCollector(private val fragment: ProductShareFragment) {
        suspend fun collectSharedUsers() {
            // Each run of the collection gets a new handler bound to the same fragment.
            fragment.viewModel.stateFlow.collect(SharedUsersUiHandler(fragment))
        }

        class SharedUsersUiHandler(private val fragment: ProductShareFragment) : FlowCollector<SharedUsersState?> {
            override suspend fun emit(value: SharedUsersState?) {
                when (value) {
                    is SharedUsersState.SharedUsersEmpty -> {
                        // The empty state shows the loader and hides the list. It does not reset,
                        // so the screen stays this way until another state arrives.
                        ProductShareFragment.setLoaderVisibility(fragment, true)
                        ProductShareFragment.setShareListVisibility(fragment, false)
                    }
                    is SharedUsersState.SharedUsersCleared -> {
                        // The cast needs sharedUsers to be an ArrayList at runtime;
                        // notifyDataSetChanged then rebinds every row.
                        fragment.adapter.list =
                            fragment.viewModel.sharedUsers as ArrayList<SharedUsersListResponse.SharedUser>
                        fragment.adapter.notifyDataSetChanged()
                        // Zero users makes titleText VISIBLE and the recycler GONE; one or more
                        // users gives the reverse.
                        val isEmpty = fragment.adapter.list.isEmpty()
                        fragment.binding.titleText.visibility =
                            if (isEmpty) View.VISIBLE else View.GONE
                        fragment.binding.recycler.visibility =
                            if (isEmpty) View.GONE else View.VISIBLE

                        ProductShareFragment.setLoaderVisibility(fragment, false)
                        ProductShareFragment.setShareListVisibility(fragment, true)
                        fragment.viewModel.resetState()
                    }
                    is SharedUsersState.SharedUsersListApiError -> {
                        // A list failure hides both the loader and the list. It then shows
                        // messageDialog with the server message, or the shared_users_list_failed
                        // text when that message is null. OK only dismisses.
                        ProductShareFragment.setLoaderVisibility(fragment, false)
                        ProductShareFragment.setShareListVisibility(fragment, false)
                        fragment.messageDialog.configure(
                            fragment.getString(R.string.failed),
                            value.message
                                ?: fragment.getString(R.string.shared_users_list_failed),
                            fragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_alert
                        )
                        fragment.messageDialog.onPositive = {
                            fragment.messageDialog.dismiss()
                        }
                        fragment.messageDialog.show()
                        fragment.viewModel.resetState()
                    }
                    is SharedUsersState.SharedUsersIdle -> {
                        // Idle only clears the progress dialog's title; it neither dismisses the
                        // dialog nor resets state.
                        fragment.progressDialog.updateTitle("")
                    }
                    is SharedUsersState.DeleteSharedUserIdle -> {
                        // After a successful delete, progress closes and state resets before the
                        // confirmation appears.
                        fragment.progressDialog.dismiss()
                        fragment.viewModel.resetState()
                        fragment.vgDeleteSharedUserSuccessDialog.configure(
                            fragment.getString(R.string.user_deleted),
                            fragment.getString(R.string.shared_user_deleted),
                            fragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_confirmation_icon
                        )
                        // setCancelable(false) forces the user to press OK, which fetches the
                        // shared users again before dismissing.
                        fragment.vgDeleteSharedUserSuccessDialog.setCancelable(false)
                        fragment.vgDeleteSharedUserSuccessDialog.onPositive = {
                            fragment.fetchSharedUsers()
                            fragment.vgDeleteSharedUserSuccessDialog.dismiss()
                        }
                        fragment.vgDeleteSharedUserSuccessDialog.show()
                    }

                    is SharedUsersState.DeleteSharedUserApiError -> {
                        fragment.progressDialog.dismiss()
                        // A delete failure is reported through a snackbar rather than a dialog. It
                        // falls back to delete_share_user_failed when message is null.
                        fragment.snackbarDialog.showMessage(
                            fragment.getString(R.string.failed),
                            value.message ?: fragment.getString(R.string.delete_share_user_failed),
                            R.drawable.ic_red_lock,
                        )
                        fragment.viewModel.resetState()
                    }
                    else -> {}
                }
            }
        }
    }
}
