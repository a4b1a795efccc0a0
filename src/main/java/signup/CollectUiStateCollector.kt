/*
 * Renders each FormValidationState that SignupCountryNavigationCoroutine collects from
 * signupViewModel.uiState onto the country selection fragment. The output goes to the name and
 * country error texts, the progress dialog, a snackbar and a confirmation dialog. Because the body
 * runs inside with(fragment), bare names such as binding, getString and vgDialog belong to the
 * fragment. The when has no else, so any state not listed changes nothing. Submitting is the only
 * branch that writes back into uiState.
 */
package signup

import app.state.FormValidationState
import com.lorriro.smart.view.signup.SignupCountrySelectionFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

/** Applies each UI state to the country selection screen. */
class CollectUiStateCollector(
    private val fragment: SignupCountrySelectionFragment
) : FlowCollector<FormValidationState> {
    override suspend fun emit(value: FormValidationState): Unit = with(fragment) {
        val state = value as FormValidationState
        when {
            // The country error is cleared every time, but the name error is set only when
            // showEmptyError is true. Otherwise any earlier name error stays on screen.
            state is FormValidationState.EmptyName -> {
                progressDialog.dismiss()
                binding.countryLayout.error = null
                if (state.showEmptyError) {
                    binding.nameLayout.error = getString(R.string.enter_name)
                }
            }
            // Same handling as EmptyName with a different message, and focus also moves to the
            // name field.
            state is FormValidationState.InvalidName -> {
                progressDialog.dismiss()
                binding.countryLayout.error = null
                if (state.showEmptyError) {
                    binding.nameLayout.error = getString(R.string.enter_valid_name)
                }
                binding.etName.requestFocus()
            }
            // The progress dialog stays open; only its title changes.
            state == FormValidationState.Verified -> {
                progressDialog.updateTitle("")
            }
            state == FormValidationState.Sent -> {
                binding.nameLayout.error = null
            }
            // Submitting ends by setting Skipped, so this branch leaves the screen untouched.
            state == FormValidationState.Skipped -> { }
            state is FormValidationState.CountryListApiError -> {
                progressDialog.dismiss()
                vgSnackbar.showMessage(
                    getString(R.string.failed),
                    state.message,
                    R.drawable.ic_red_lock
                )
                // The snackbar's retry action pops the back stack through DialogNavigateUpLambda.
                vgSnackbar.onRetry = DialogNavigateUpLambda(fragment)
            }
            state == FormValidationState.Idle -> {
                progressDialog.dismiss()
                showSelectedCountry()
            }
            state == FormValidationState.CountryEmpty -> {
                binding.countryLayout.error = getString(R.string.select_your_country)
            }
            state == FormValidationState.Editing -> Unit
            // Builds a dialog that cannot be cancelled. The positive button dismisses it and
            // navigates to signup; the negative button opens LoginActivity and finishes this
            // activity.
            state == FormValidationState.Submitting -> {
                val title = getString(R.string.get_started)
                // The alert text depends on whether signupViewModel.isIndia is set.
                val desc = if (signupViewModel.isIndia) {
                    getString(R.string.alert_already_registered_indian_user)
                } else {
                    getString(R.string.alert_already_registered_other_country_user)
                }
                val positive = getString(R.string.continue_)
                val negative = getString(R.string.back_to_login)
                vgDialog.configure(title, desc, positive, negative, R.drawable.img_exclamation)
                vgDialog.setCancelable(false)
                vgDialog.onPositive = SignupNavigateLambda(fragment)
                vgDialog.onNegative = LoginRedirectLambda(fragment)
                vgDialog.show()
                // Replacing Submitting with Skipped means a later emission or re-collection of the
                // current value reaches the empty Skipped branch. The dialog is then not built and
                // shown again.
                signupViewModel.uiState.value = FormValidationState.Skipped
            }
        }
    }
}
