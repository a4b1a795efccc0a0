/*
 * Drives the profile settings screen from fragment.viewModel.apiErrorState while the fragment is
 * at least started. Calling collectUIState runs ProfileSettingsStateFlowCollector, which passes
 * every state to ProfileSettingsStateHandler.emit. The states work the progress dialog, show an
 * error snackbar and then reset the state, or send the user to LoginActivity and stop the location
 * service. ApiErrorDismissed rebuilds the settings list from the view model's user and attaches
 * the adapter and a click handler to the recycler view. The handler reads and writes the
 * fragment's adapter, binding and view model, so those must exist before the first state arrives.
 */
package profile

import androidx.lifecycle.whenStarted
import app.model.SettingsItem
import app.state.ApiErrorState
import com.lorriro.smart.view.home.profile.ProfileSettingsFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorriro.smart.geofence.LocationService
import com.lorriro.smart.view.login.LoginActivity

class ProfileSettingsUiStateCollector(private val fragment: ProfileSettingsFragment) {
    /**
     * Suspends until collection ends; whenStarted holds the block back while the lifecycle is
     * below STARTED.
     */
    suspend fun collectUIState() {
        fragment.whenStarted {
            ProfileSettingsStateFlowCollector(fragment).collect()
        }
    }

    class ProfileSettingsStateFlowCollector(private val fragment: ProfileSettingsFragment) {
        suspend fun collect() {
            // The same flow this handler writes to at its ApiError branch, so that write is
            // collected here as well.
            fragment.viewModel.apiErrorState.collect(ProfileSettingsStateHandler(fragment))
        }

        class ProfileSettingsStateHandler(private val fragment: ProfileSettingsFragment) :
            FlowCollector<ApiErrorState> {
            override suspend fun emit(state: ApiErrorState) {
                when (state) {
                    is ApiErrorState.ApiErrorCleared -> {}
                    is ApiErrorState.ApiErrorIdle -> {
                        fragment.progressDialog.updateTitle("")
                    }

                    is ApiErrorState.ApiErrorRetrying -> {
                        fragment.progressDialog.dismiss()
                        val intentLogin = Intent(fragment.requireContext(), LoginActivity::class.java)
                        fragment.startActivity(intentLogin)
                        fragment.requireActivity().finish()
                        // Stop location tracking once the user is sent back to login
                        val mapIntent = Intent(fragment.context, LocationService::class.java)
                        mapIntent.action = "ACTION_STOP"
                        // With a safe call, no stop intent is sent when the fragment has no
                        // context at this point.
                        fragment.context?.startService(mapIntent)
                    }

                    is ApiErrorState.ApiError -> {
                        fragment.progressDialog.dismiss()
                        fragment.vgSnackbar.showMessage(
                            state.title,
                            state.message
                        )
                        // Resets to ApiErrorCleared, a branch that does nothing, so each ApiError
                        // shows its message once.
                        fragment.viewModel.apiErrorState.value = ApiErrorState.ApiErrorCleared
                    }

                    is ApiErrorState.ApiErrorHidden -> {
                        fragment.progressDialog.dismiss()
                    }

                    ApiErrorState.ApiErrorDismissed -> {
                        fragment.progressDialog.dismiss()

                        // The list is cleared and redrawn first, so repeated ApiErrorDismissed
                        // states rebuild it instead of adding duplicates.
                        fragment.adapter.items.clear()
                        fragment.adapter.notifyDataSetChanged()

                        // Requires a non-null user; the !! throws a NullPointerException
                        // otherwise.
                        val user = fragment.viewModel.user!!
                        // Exact, case-sensitive string match; for example a user in India gets
                        // five items (ids 1 to 5), anyone else four (ids 2 to 5).
                        if(user.country == "India") {
                            fragment.adapter.addItem(
                                SettingsItem(
                                    id = 1,
                                    title = fragment.getString(R.string.preferred_language),
                                    desc = fragment.getString(R.string.preferred_language_desc),
                                    iconId = R.drawable.ic_preferred_language
                                )
                            )
                        }

                        fragment.adapter.addItem(
                            SettingsItem(
                                id = 2,
                                title  = fragment.getString(R.string.privacy_policy),
                                desc = fragment.getString(R.string.privacy_policy_desc),
                                iconId = R.drawable.ic_privacy_policy
                            )
                        )
                        fragment.adapter.addItem(
                            SettingsItem(
                                id = 3,
                                title  = fragment.getString(R.string.terms_of_use),
                                desc = fragment.getString(R.string.terms_of_use_desc),
                                iconId = R.drawable.ic_terms_of_use
                            )
                        )
                        // Deactivate and logout share the red text colour, unlike the other items.
                        fragment.adapter.addItem(
                            SettingsItem(
                                id = 4,
                                title = fragment.getString(R.string.deactivate_account),
                                desc = fragment.getString(R.string.deactivate_account_desc),
                                iconId = R.drawable.ic_delete,
                                textColorId = R.color.red_ed0423
                            )
                        )
                        fragment.adapter.addItem(
                            SettingsItem(
                                id = 5,
                                title = fragment.getString(R.string.logout),
                                desc = String.format(
                                    fragment.getString(R.string.logout_desc),
                                    fragment.viewModel.user!!.fullName
                                ),
                                iconId = R.drawable.ic_logout,
                                textColorId = R.color.red_ed0423
                            )
                        )

                        val linearLayoutManager = LinearLayoutManager(fragment.context)

                        // The click handler is set on the adapter before it is attached, so every
                        // rebuilt item uses ProfileSettingsEventHandler.
                        fragment.adapter.onItemClick = ProfileSettingsEventHandler(fragment)
                        fragment.binding.recyclerView.adapter = fragment.adapter
                        // Uses the fragment's own layout manager field.
                        fragment.binding.recyclerView.layoutManager = fragment.linearLayoutManager
                    }
                }
            }

        }
    }
}
