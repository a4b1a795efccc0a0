/*
 * Turns each AccountFormState emitted by the profile view model's events flow into changes on a
 * SocialLoginProfileActivity: field text, error messages, end icons, focus, snackbars, the
 * vgDialog, and navigation to other activities. The branches show which view does what. valueC
 * carries country errors, valueD email errors, valueE name errors and valueF phone errors, while
 * seekBarA, seekBarB and valueA receive the name, email and mobile text. Several branches write
 * AccountFormState.Complete to the view model's uiState after acting. Cleared launches a country
 * list fetch on the view model's own scope.
 */
package app.socialprofile

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import app.state.AccountFormState
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.geofence.LocationService
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smart.view.social.SocialLoginProfileActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Being a suspend function, it must run inside a coroutine, and it returns only when the events
 * flow completes or the collection is cancelled.
 */
internal suspend fun collectUiStateCoroutine(activity: SocialLoginProfileActivity) {
        // whenStarted pauses the collection while the activity is below STARTED and cancels it
        // when the activity is destroyed, so view updates only reach a started activity.
        activity.whenStarted {
            activity.profileViewModel.events.collect { state ->

                when (state) {

                    AccountFormState.Idle -> {
                        // The comparison with true treats null like false: initialized = true
                        // shows clLogout, while false or null hides it.
                        activity.binding.clLogout.visibility =
                            if (activity.profileViewModel.initialized == true) View.VISIBLE else View.GONE
                        activity.setPhoneInputFilters()
                        // The !! throws NullPointerException if the view model holds no profile
                        // when Idle arrives.
                        val userProfile = activity.profileViewModel.userProfile!!
                        // Email and mobile are posted to the main looper to run 250 ms later,
                        // while the full name is set at once and only when non-null; the phone
                        // input filters set just above are already in place when the mobile text
                        // lands.
                        Handler(Looper.getMainLooper()).postDelayed({
                            activity.binding.seekBarB.setText(userProfile.email)
                        }, 250)

                        Handler(Looper.getMainLooper()).postDelayed({
                            activity.binding.valueA.setText(userProfile.mobile)
                        }, 250)
                        userProfile.fullName?.let {
                            activity.binding.seekBarA.setText(it)
                        }
                        // At 500 ms, after both 250 ms posts, valueF gets a checkable custom tick
                        // end icon and its error is cleared; LoggedOut runs the same four steps
                        // without delay.
                        Handler(Looper.getMainLooper()).postDelayed({
                            val emailDrawable = activity.resources.getDrawable(
                                R.drawable.ic_tick,
                                activity.theme
                            )
                            activity.binding.valueF.setEndIconDrawable(emailDrawable)
                            activity.binding.valueF.endIconMode =
                                TextInputLayout.END_ICON_CUSTOM
                            activity.binding.valueF.isEndIconCheckable = true
                            activity.binding.valueF.error = null
                        }, 500)
                        // The dialog is dismissed right away, before any of the posted updates
                        // run.
                        activity.vgDialog.dismiss()
                    }

                    AccountFormState.LoggingOut -> {
                        // Only the name field's error is cleared; nothing else changes.
                        activity.binding.valueE.error = null
                    }

                    is AccountFormState.LoggedOut -> {
                        val emailDrawable = activity.resources.getDrawable(
                            R.drawable.ic_tick,
                            activity.theme
                        )
                        activity.binding.valueF.setEndIconDrawable(emailDrawable)
                        activity.binding.valueF.endIconMode = TextInputLayout.END_ICON_CUSTOM
                        activity.binding.valueF.isEndIconCheckable = true
                        activity.binding.valueF.error = null
                    }

                    // Opens DataSyncActivity and finishes this one, then sets uiState to Complete,
                    // a state this collector treats as a no-op.
                    AccountFormState.Pending -> {
                        val intent = Intent(activity, DataSyncActivity::class.java)
                        activity.startActivity(intent)
                        activity.finish()
                        activity.profileViewModel.uiState.value = AccountFormState.Complete
                    }

                    AccountFormState.Verified -> {
                        // Only the dialog title changes; the dialog is not dismissed here.
                        activity.vgDialog.updateTitle("")
                    }

                    is AccountFormState.Ready -> {
                        // Gives the email field valueD the same checkable tick icon that valueF
                        // gets, and clears its error.
                        val emailDrawable = activity.resources.getDrawable(
                            R.drawable.ic_tick,
                            activity.theme
                        )
                        activity.binding.valueD.setEndIconDrawable(emailDrawable)
                        activity.binding.valueD.endIconMode = TextInputLayout.END_ICON_CUSTOM
                        activity.binding.valueD.isEndIconCheckable = true
                        activity.binding.valueD.error = null
                    }

                    is AccountFormState.CountryListApiError -> {
                        activity.vgDialog.dismiss()
                        // The title comes from a string resource and the message from the state;
                        // the third argument is true here, where the submit and logout errors pass
                        // false.
                        activity.showSnackbar(
                            activity.getString(R.string.country_list_not_available),
                            state.message,
                            true,
                        )
                    }

                    is AccountFormState.EmptyCountry -> {
                        // Only sets the country error, and only when showEmptyError is true;
                        // unlike the field branches below it dismisses no dialog, clears no other
                        // error and moves no focus.
                        if (state.showEmptyError) {
                            activity.binding.valueC.error =
                                activity.getString(R.string.select_your_country)
                        }
                    }

                    is AccountFormState.EmptyPhone -> {
                        // The phone, email and name branches share a pattern: dismiss the dialog,
                        // clear the country error and some other field errors, set their own
                        // field's error only when showEmptyError is true, then focus the matching
                        // input. Example: InvalidPhone with showEmptyError false clears the valueC
                        // and valueD errors, leaves valueF's error as it was, and focuses valueA.
                        activity.vgDialog.dismiss()
                        activity.binding.valueC.error = null
                        activity.binding.valueD.error = null
                        if (state.showEmptyError) {
                            activity.binding.valueF.error = activity.getString(R.string.enter_phone)
                        }
                        // valueA is the input that received the mobile number in Idle.
                        activity.binding.valueA.requestFocus()
                    }
                    is AccountFormState.InvalidPhone -> {
                        activity.vgDialog.dismiss()
                        activity.binding.valueC.error = null
                        activity.binding.valueD.error = null
                        if (state.showEmptyError) {
                            activity.binding.valueF.error =
                                activity.getString(R.string.enter_valid_phone)
                        }
                        activity.binding.valueA.requestFocus()
                    }


                    is AccountFormState.EmptyEmail -> {
                        activity.vgDialog.dismiss()
                        activity.binding.valueC.error = null
                        activity.binding.valueF.error = null
                        if (state.showEmptyError) {
                            activity.binding.valueD.error =
                                activity.getString(R.string.enter_email)
                        }
                        // seekBarB is the input that received the email in Idle.
                        activity.binding.seekBarB.requestFocus()
                    }

                    is AccountFormState.InvalidEmail -> {
                        activity.vgDialog.dismiss()
                        activity.binding.valueC.error = null
                        activity.binding.valueF.error = null
                        if (state.showEmptyError) {
                            activity.binding.valueD.error =
                                activity.getString(R.string.invalid_email)
                        }
                        activity.binding.seekBarB.requestFocus()
                    }

                    is AccountFormState.EmptyName -> {
                        // EmptyName clears three errors, but unlike InvalidName it moves no focus.
                        activity.vgDialog.dismiss()
                        activity.binding.valueC.error = null
                        activity.binding.valueF.error = null
                        activity.binding.valueD.error = null
                        if (state.showEmptyError) {
                            activity.binding.valueE.error =
                                activity.getString(R.string.enter_name)
                        }
                    }

                    is AccountFormState.InvalidName -> {
                        activity.vgDialog.dismiss()
                        activity.binding.valueC.error = null
                        activity.binding.valueF.error = null
                        activity.binding.valueD.error = null
                        if (state.showEmptyError) {
                            activity.binding.valueE.error =
                                activity.getString(R.string.enter_valid_name)
                        }
                        // seekBarA is the input that received the full name in Idle.
                        activity.binding.seekBarA.requestFocus()
                    }

                    // Complete, Loading, Submitting and Valid change nothing on screen.
                    AccountFormState.Complete -> {}

                    AccountFormState.Loading -> {}

                    AccountFormState.Submitting -> {}

                    AccountFormState.Valid -> {}


                    is AccountFormState.SubmitApiError -> {
                        activity.vgDialog.dismiss()
                        activity.showSnackbar(
                            activity.getString(R.string.failed),
                            state.message,
                            false,
                        )
                        // After the snackbar, uiState is set to Complete, which this collector
                        // ignores.
                        activity.profileViewModel.uiState.value = AccountFormState.Complete
                    }

                    is AccountFormState.LogoutError -> {
                        activity.vgDialog.dismiss()
                        // Logout errors take both title and message from the state rather than
                        // from a string resource.
                        activity.showSnackbar(
                            state.title,
                            state.message,
                            false,
                        )
                        activity.profileViewModel.uiState.value = AccountFormState.Complete
                    }

                    is AccountFormState.Cleared -> {
                        // Each Cleared event starts a new fetch; nothing here cancels an earlier
                        // one.
                        val viewModel = activity.profileViewModel
                        // The fetch runs on viewModelScope with Dispatchers.IO as its context. So it is
                        // tied to the ViewModel's lifetime, not to this collector.
                        viewModel.viewModelScope.launch(
                            Dispatchers.IO,
                        ) {
                            viewModel.fetchCountryList()
                        }
                    }

                    // Order: dismiss the dialog, open LoginActivity, finish this activity, then
                    // send LocationService an intent whose action is "ACTION_STOP" through
                    // startService.
                    AccountFormState.Saved -> {
                        activity.vgDialog.dismiss()
                        val intent = Intent(activity, LoginActivity::class.java)
                        activity.startActivity(intent)
                        activity.finish()
                        val serviceIntent = Intent(activity, LocationService::class.java)
                        serviceIntent.action = "ACTION_STOP"
                        activity.startService(serviceIntent)
                    }

                    else -> {}
                }
            }
        }

}
