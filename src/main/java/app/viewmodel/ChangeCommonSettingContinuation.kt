/*
 * Sends a profile update carrying up to three optional alert toggles and reports the outcome
 * through `state`. A reply counts as success only if the call succeeds and the body status is 200.
 * Then each non-null toggle is copied as a string into the stored user, and success is published
 * one second later. Every other outcome publishes ApiError with the shared update-failed text plus
 * a detail string.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.state.SubmitState
import com.lorriro.smart.webservice.user.ProfileUpdateRequest
import com.lorriro.smart.webservice.user.ProfileUpdateResponse
import com.lorriro.smartv2.R
import java.net.HttpURLConnection
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun SettingsViewModel.changeCommonProductSetting(
    notificationStatus: Boolean?,
    vibrationStatus: Boolean?,
    voiceAlertStatus: Boolean?
) {
    viewModelScope.launch {
        // Idle is set first, so the state moves off any earlier result while this request runs.
        state.value = SubmitState.Idle
        val request = ProfileUpdateRequest(
            notificationStatus = notificationStatus,
            vibrationStatus = vibrationStatus,
            voiceAlarmStatus = voiceAlertStatus
        )
        // safeApiCall yields one of three ApiResult cases, and each case below sets exactly one
        // final state.
        when (val result = apiUtil.safeApiCall{ repository.updateProfile(request) }) {
            is ApiResult.SuccessResult -> {
                val profileResponse = result.value
                // A successful transport is not enough: the body's own status must equal 200, or
                // the shared failure is reported with an empty detail.
                if (profileResponse.status == HttpURLConnection.HTTP_OK) {
                    val userData = settingsRepository.getUser()
                    // Only non-null arguments overwrite the stored user; e.g.
                    // vibrationStatus=false with the others null changes just vibrationStatus to
                    // "false".
                    if (vibrationStatus != null) {
                        userData.vibrationStatus = vibrationStatus.toString()
                    }
                    if (voiceAlertStatus != null) {
                        userData.voiceAlarmStatus = voiceAlertStatus.toString()
                    }
                    if (notificationStatus != null) {
                        userData.notificationStatus = notificationStatus.toString()
                    }
                    updateUser(userData)
                    // Success is published one second after updateUser has been called.
                    delay(1000)
                    state.value = SubmitState.CommonProductSettingsApiSuccess(request)
                } else {
                    val errorMsg = resources.getString(R.string.settings_update_failed)
                    state.value = SubmitState.ApiError(errorMsg, "")
                }
            }
            is ApiResult.HttpError -> {
                val errorMsg = resources.getString(R.string.settings_update_failed)
                state.value = SubmitState.ApiError(errorMsg, result.message ?: "")
            }
            is ApiResult.ExceptionResult -> {
                val errorMsg = resources.getString(R.string.settings_update_failed)
                // An exception is reported with the network-unreachable text as its detail.
                state.value = SubmitState.ApiError(errorMsg, resources.getString(R.string.network_error_not_reachable))
            }
        }
    }
}
