/*
 * Fetches the profile through sessionManager and maps the answer onto a LoginState. A body status
 * of 200 saves the profile. The state is then LoginVerified when the user has a country and a
 * non-blank mobile and email, and LoginReset otherwise. A missing user, a non-200 status or a
 * failed call gives LoginApiError.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.state.LoginState
import com.lorriro.smart.webservice.user.ProfileResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

fun LoginViewModel.loadProfile() {
    viewModelScope.launch {
        when (val result = apiUtil.apiCall { sessionManager.getProfile() }) {
            is ApiResult.SuccessResult<*> -> {
                // An unchecked cast: any other payload type throws ClassCastException here.
                val profileResponse = result.t as ProfileResponse
                if (profileResponse.status == 200) {
                    // The profile is saved before the user null check, so it is stored even when a
                    // missing user leads to an error state.
                    profileResponse.saveProfile()
                    val user = profileResponse.profileData.user
                    if (user != null){
                        val phone = user.mobile
                        val email = user.email
                        // All three parts are needed; e.g. country set and email filled but mobile
                        // "  " is blank, so the result is false and the state is LoginReset.
                        val isVerified =
                            user.country!=null && (phone != null && !phone.isBlank()) &&
                                    (email != null && !email.isBlank())
                        if (isVerified){
                            state.value = LoginState.LoginVerified
                        }
                        else {
                            state.value = LoginState.LoginReset
                        }
                    }
                    else {
                        state.value = LoginState.LoginApiError(profileResponse.message)
                    }
                }
                else {
                    state.value = LoginState.LoginApiError(profileResponse.message)
                }
            }

            is ApiResult.HttpError -> {
                state.value = LoginState.LoginApiError(result.message!!)
            }

            is ApiResult.ExceptionResult -> {
                // Exceptions are reported with a fixed network-unreachable message rather than
                // exception details.
                val errorMsg = resources.getString(R.string.network_error_not_reachable)
                state.value = LoginState.LoginApiError(errorMsg)
            }
        }
    }
}
