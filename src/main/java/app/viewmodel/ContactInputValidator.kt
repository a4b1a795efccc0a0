/*
 * Checks email and phone text and reports each result by writing a SharedUsersState into the
 * injected flow; stateFlow is the same object as uiState, so writes through either name reach the
 * same observers. Each validator returns a Boolean and also replaces the flow's value, so the last
 * call made decides what the UI sees.
 */
package app.viewmodel

import android.content.res.Resources
import app.state.SharedUsersState
import app.network.ApiUtil
import app.repository.MyProductServiceHolder
import androidx.lifecycle.ViewModel
import com.lorriro.smart.webservice.product.SharedUsersListResponse
import kotlinx.coroutines.flow.MutableStateFlow

class ContactInputValidator(
    val repository: MyProductServiceHolder,
    val uiState: MutableStateFlow<SharedUsersState?>,
    val apiUtil: ApiUtil,
) : ViewModel() {

    // ─── state ────────────────────────────────────────────────────────────────
    val stateFlow = uiState

    /**
     * lateinit, so it must be assigned before any read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resources: Resources

    var sharedUsers: List<SharedUsersListResponse.SharedUser> = ArrayList()

    // ─── validation helpers ───────────────────────────────────────────────────

    companion object {
        // Blank input returns false by short-circuit. Non-numeric or out-of-range text also
        // returns false.
        @JvmStatic
        fun isPositiveNumber(numberString: String): Boolean =
            numberString.trim { it <= ' ' }.isNotEmpty() && (numberString.toIntOrNull() ?: 0) > 0
    }

    fun validateEmail(email: String, showError: Boolean): Boolean = when {
        // The error states carry showError, so the caller chooses whether the failure should be
        // displayed.
        email.isEmpty()                                -> { uiState.value = SharedUsersState.EmptyEmail(showError);   false }
        // Only text that is not empty gets here, and it must match the platform EMAIL_ADDRESS
        // pattern as a whole.
        !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches() -> { uiState.value = SharedUsersState.InvalidEmail(showError); false }
        else                                           -> {uiState.value = SharedUsersState.DeleteSharedUserDeleted; true }
    }

    fun validatePhone(phone: String, showError: Boolean): Boolean {
        // Accepts 10-digit numbers starting with 6-9
        val cleanPhone = phone.trim()
        // The first digit must be 6 to 9, followed by exactly nine digits: "9876543210" passes,
        // "5876543210" fails.
        val phonePattern = "^[6-9]\\d{9}$"

        return when {
            // The emptiness test uses the untrimmed input, so "   " skips this branch and is
            // reported as InvalidPhone because its trimmed length is 0.
            phone.isEmpty() -> {
                uiState.value = SharedUsersState.EmptyPhone(showError)
                false
            }
            // All three checks must pass: the platform PHONE pattern on the raw text, a trimmed
            // length of exactly 10 and the 6-9 regex.
            !android.util.Patterns.PHONE.matcher(phone).matches() ||
                    cleanPhone.length != 10 ||
                    !cleanPhone.matches(Regex(phonePattern)) -> {
                uiState.value = SharedUsersState.InvalidPhone(showError)
                false
            }
            else -> {
                uiState.value = SharedUsersState.SharedUsersRefreshing
                true
            }
        }
    }


    // ─── business logic ───────────────────────────────────────────────────────

    fun resetState() {
        // Writes through stateFlow, which replaces the same value that the validators set.
        stateFlow.value = SharedUsersState.SharedUsersDismissed
    }
}
