/*
 * Lists submit phases as a sealed type: ApiError carries a title and a message, SubmitSuccess
 * carries a message, and CommonProductSettingsApiSuccess holds a ProfileUpdateRequest as its
 * payload.
 */
package app.state

import com.lorriro.smart.webservice.user.ProfileUpdateRequest

sealed class SubmitState {
    object Idle : SubmitState()
    object Submitting : SubmitState()
    object Saving : SubmitState()
    object Loading : SubmitState()
    object Done : SubmitState()
    /** A common-settings update sent by SettingsViewModel.updateSettings, until its reply. */
    object SubmitRequested : SubmitState()
    data class SubmitSuccess(val message: String) : SubmitState()
    data class ApiError(val title: String, val message: String) : SubmitState()
    data class CommonProductSettingsApiSuccess(val request: ProfileUpdateRequest) : SubmitState()
}
