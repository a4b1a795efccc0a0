/*
 * Renders the edit-profile screen from the view model's ProfileState stream while the fragment is
 * at least started. collectUiState gives each started period a fresh EditProfileStateFlowObserver,
 * which collects mutableState into UiStateRenderer. The renderer maps each state to view changes:
 * refilling inputs and suffix labels after a save, showing field errors, snackbars or a success
 * dialog, and dismissing the shared progress dialog. Dialog buttons are wired to RefreshAction or
 * NavigateBackAction, and a save also starts a country fetch in the view model's scope.
 */
package profile

import app.viewmodel.FetchCountriesCoroutine2

import android.text.InputFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.lorriro.smart.view.home.profile.EditProfileFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.state.ProfileState

class EditProfileUiStateCollector(private val fragment: EditProfileFragment) {

    /**
     * Suspends until the fragment is destroyed. Each time the fragment reaches STARTED a new
     * collection starts, and that collection is cancelled when it drops below STARTED, so
     * rendering pauses while stopped and resumes on restart. Call this from a coroutine tied to
     * the fragment's lifecycle.
     */
    suspend fun collectUiState() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            EditProfileStateFlowObserver(fragment).observe()
        }
    }

    /**
     * Builds a new renderer for each collection, so nothing carries over between started periods
     * except what is held on the fragment.
     */
    private class EditProfileStateFlowObserver(private val fragment: EditProfileFragment) {
        suspend fun observe() {
            fragment.viewModel.mutableState.collect(
                UiStateRenderer(fragment)
            )
        }
    }

    private class UiStateRenderer(private val fragment: EditProfileFragment) :
        FlowCollector<ProfileState> {
        /**
         * Runs on the collecting coroutine for each emitted state. ProfileLoaded and any state not
         * listed change nothing.
         */
        override suspend fun emit(state: ProfileState) {
            when (state) {
                ProfileState.ProfileImageUploadRequested -> {
                    fragment.progressDialog.updateTitle("")
                }

                ProfileState.ProfileSaved -> {
                    // Copies the saved user from the view model first, because every field and
                    // label below reads fragment.user.
                    fragment.user = fragment.viewModel._user
                    fragment.binding.nameInput.setText(fragment.user.fullName)
                    fragment.binding.emailInput.setText(fragment.user.email)
                    fragment.binding.etCountry.setText(fragment.user.country)

                    // Email suffix is Add when the email is empty, Change when it is verified and
                    // Verify otherwise.
                    val emailLabel = if (!fragment.user.email.isNullOrEmpty()) {
                        if (fragment.user.emailVerified == true) fragment.getString(R.string.change) else fragment.getString(
                            R.string.verify
                        )
                    } else {
                        fragment.getString(R.string.add)
                    }
                    fragment.binding.emailLayout.suffixText = emailLabel ?: fragment.getString(R.string.add)

                    // Mobile suffix differs from email: an unverified number shows Verify only
                    // when isIndia() is true and Change otherwise, so an unverified number outside
                    // India gives Change.
                    val mobileLabel = if (!fragment.user.mobile.isNullOrEmpty()) {
                        if (fragment.user.mobileVerified == true) {
                            fragment.getString(R.string.change)
                        } else {
                            if (fragment.viewModel.isIndia()) fragment.getString(R.string.verify)
                            else fragment.getString(R.string.change)
                        }
                    } else {
                        fragment.getString(R.string.add)
                    }
                    fragment.binding.mobileLayout.suffixText = mobileLabel ?: fragment.getString(R.string.add)

                    // Same rule as the mobile suffix, using the alternate number's verification
                    // flag.
                    val altLabel = if (!fragment.user.alternateMobile.isNullOrEmpty()) {
                        if (fragment.user.alternateMobileVerified == true) {
                            fragment.getString(R.string.change)
                        } else {
                            if (fragment.viewModel.isIndia()) fragment.getString(R.string.verify)
                            else fragment.getString(R.string.change)
                        }
                    } else {
                        fragment.getString(R.string.add)
                    }
                    fragment.binding.alternateMobileLayout.suffixText = altLabel ?: fragment.getString(R.string.add)

                    // Caps both number inputs at 15 characters outside India and at 10 inside, so
                    // a 12-digit entry is cut to 10 when isIndia() is true. The new filter
                    // replaces index 0, so each input must already hold at least one filter.
                    if (!fragment.viewModel.isIndia()) {
                        val lengthFilter = InputFilter.LengthFilter(15)
                        fragment.binding.mobileInput.filters[0] = lengthFilter
                        fragment.binding.alternateMobileInput.filters[0] = lengthFilter
                    } else {
                        val lengthFilter = InputFilter.LengthFilter(10)
                        fragment.binding.mobileInput.filters[0] = lengthFilter
                        fragment.binding.alternateMobileInput.filters[0] = lengthFilter
                    }

                    // The text is set after the new length filter is in place, so a stored number
                    // longer than the cap is cut by it.
                    fragment.binding.mobileInput.setText(fragment.user.mobile)
                    fragment.binding.alternateMobileInput.setText(fragment.user.alternateMobile)

                    fragment.loadProfileImage()

                    val viewModel = fragment.viewModel
                    // Launched in the view model's scope on the IO dispatcher, so the country
                    // fetch is not cancelled when this lifecycle-bound collection stops.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        FetchCountriesCoroutine2(viewModel).run()
                    }
                }

                ProfileState.ProfileLoaded -> {
                }

                is ProfileState.EmptyName -> {
                    fragment.progressDialog.dismiss()
                    // The error text appears only when the state asks for it, but focus moves to
                    // the name field either way.
                    if (state.showEmptyError) {
                        fragment.binding.nameLayout.error = fragment.getString(R.string.enter_name)
                    }
                    fragment.binding.nameInput.requestFocus()
                }

                is ProfileState.InvalidName -> {
                    fragment.progressDialog.dismiss()
                    if (state.showEmptyError) {
                        fragment.binding.nameLayout.error =
                            fragment.getString(R.string.enter_valid_name)
                    }
                    fragment.binding.nameInput.requestFocus()
                }

                ProfileState.ProfileImageRemoved -> {
                    fragment.binding.nameLayout.error = null
                }

                is ProfileState.ProfileUpdateError -> {
                    fragment.showErrorSnackbar(state.message)
                    fragment.progressDialog.dismiss()
                }

                is ProfileState.ProfileUpdateSuccess -> {
                    val message = fragment.getString(R.string.profile_updated_successfully)
                    // isSwitchTabRequired is passed to RefreshAction as the flag for a changed
                    // language.
                    val isLanguageChanged = state.isSwitchTabRequired
                    fragment.vgDialog.configure(
                        fragment.getString(R.string.alert_success),
                        message,
                        fragment.getString(R.string.ok),
                        null,
                        R.drawable.img_dialog_success
                    )
                    // The dialog is not cancelable, so it closes only through its button and
                    // onPositive always runs.
                    fragment.vgDialog.setCancelable(false)
                    fragment.vgDialog.onPositive = RefreshAction(
                        fragment,
                        isLanguageChanged
                    )
                    fragment.vgDialog.show()
                    fragment.progressDialog.dismiss()
                    // Moves the state to ProfileLoaded once the dialog is up, a state this
                    // renderer leaves untouched.
                    fragment.viewModel.state.value = ProfileState.ProfileLoaded
                }

                is ProfileState.ProfileImageUpdated -> {
                    val message = fragment.getString(R.string.image_uploaded_successfully)
                    fragment.vgDialog.configure(
                        fragment.getString(R.string.alert_success),
                        message,
                        fragment.getString(R.string.ok),
                        null,
                        R.drawable.img_dialog_success
                    )
                    fragment.vgDialog.setCancelable(false)
                    // Unlike a profile save, closing this dialog navigates back through
                    // NavigateBackAction.
                    fragment.vgDialog.onPositive = NavigateBackAction(fragment)
                    fragment.vgDialog.show()
                    fragment.progressDialog.dismiss()
                }

                is ProfileState.ProfileImageUpdateError -> {
                    fragment.showErrorSnackbar(state.message)
                    fragment.progressDialog.dismiss()
                    // After a failed upload the profile image is loaded again, alongside the error
                    // snackbar.
                    fragment.loadProfileImage()
                }

                is ProfileState.CountryListApiError -> {
                    fragment.progressDialog.dismiss()
                    val title = fragment.getString(R.string.country_list_not_available)
                    fragment.showSnackbar(title, state.message, true)
                }

                ProfileState.CountryListLoaded -> {
                    fragment.progressDialog.dismiss()
                }

                else -> {
                }
            }
        }
    }
}
