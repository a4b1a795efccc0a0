/*
 * Checks an email string and records the outcome in a shared EmailState flow that screens can
 * observe.
 */
package app.viewmodel

import android.content.res.Resources
import android.util.Patterns
import androidx.lifecycle.ViewModel
import app.network.ApiUtil
import app.repository.OnboardingDataSource
import app.state.EmailState
import kotlinx.coroutines.flow.MutableStateFlow

class EmailValidationViewModel(
    val repository: OnboardingDataSource,
    val emailState: MutableStateFlow<EmailState>,
    val apiUtil: ApiUtil,
) : ViewModel() {

    lateinit var resources: Resources
    val stateFlow = emailState
    /**
     * The result is true only for a non-empty address that matches the platform email pattern.
     */
    fun validateEmail(email: String, showError: Boolean): Boolean {
        if (email.isEmpty()) {
            emailState.value = EmailState.EmptyEmail(showError)
            return false
        } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailState.value = EmailState.EmailCheckRequested
            return true
        } else {
            // stateFlow is the same flow as emailState, so while a submission is in progress an
            // invalid address leaves the state untouched.
            if (stateFlow.value is EmailState.EmailSubmitting) return false
            emailState.value = EmailState.EmailSent
            return false
        }
    }
}
