/*
 * Keeps the cached user and sends the notification, vibration and voice-alarm toggles to the
 * server, reporting progress through one SubmitState flow. updateSettings sends only the flags it
 * is given. On a 200 body it merges them into _user and persists the result through updateUser.
 * The status getters read the local database, while the level getters read _user, which must be
 * assigned first.
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.VgUser
import app.network.ApiResult
import app.network.ApiUtil
import app.repository.UserRepository
import app.service.NetworkChecker
import app.state.SubmitState
import com.lorriro.smart.webservice.user.ProfileUpdateRequest
import com.lorriro.smartv2.R
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.UserDbRepository

class SettingsViewModel(
    val apiUtil: ApiUtil,
    val repository: UserRepository,
    val settingsRepository: UserDbRepository,
    val internetService: NetworkChecker,
    val resources: Resources
) : ViewModel() {
    val state = MutableStateFlow<SubmitState>(SubmitState.Idle)
    /**
     * eventFlow is the same object as state, so every emit below also becomes state.value and is
     * what the guard in updateSettings checks.
     */
    val eventFlow = state
    /**
     * Reading this before the first assignment throws UninitializedPropertyAccessException.
     */
    lateinit var _user: VgUser

    fun getAppLanguageLevel(): Int {
        // A null or non-numeric value gives 0; for example "2" gives 2 and "x" gives 0.
        return _user.appLanguage?.toIntOrNull() ?: 0
    }

    fun getDarkModeLevel(): Int {
        return _user.darkMode?.toIntOrNull() ?: 0
    }

    fun updateSettings(notificationStatus: Boolean? = null, vibrationStatus: Boolean? = null, voiceAlarmStatus: Boolean? = null) {
        // Ignore the request while a submission is still in progress
        if (state.value !is SubmitState.SubmitRequested) {
            viewModelScope.launch {
                try {
                    // Once SubmitRequested is set, later calls return early until one of the
                    // result states below replaces it.
                    eventFlow.emit(SubmitState.SubmitRequested)
                    val res = apiUtil.safeApiCall {
                        // Flags left null are sent as null in the request.
                        repository.updateProfile(ProfileUpdateRequest(notificationStatus = notificationStatus, vibrationStatus = vibrationStatus, voiceAlarmStatus = voiceAlarmStatus))
                    }
                    when (res) {
                        is ApiResult.SuccessResult -> {
                            val response = res.value
                            if (response.status == HttpURLConnection.HTTP_OK) {
                                // oldUser is the same object as _user, so the fields below change
                                // the cached user in place before it is saved.
                                val oldUser = _user
                                // A null argument keeps the stored string; true is stored as
                                // "true".
                                oldUser.notificationStatus =
                                    notificationStatus?.toString() ?: oldUser.notificationStatus
                                oldUser.voiceAlarmStatus =
                                    voiceAlarmStatus?.toString() ?: oldUser.voiceAlarmStatus
                                oldUser.vibrationStatus =
                                    vibrationStatus?.toString() ?: oldUser.vibrationStatus
                                updateUser(oldUser)
                                // The server's message is shown when present; otherwise the
                                // default saved text is used.
                                eventFlow.emit(SubmitState.SubmitSuccess(response.message ?: resources.getString(R.string.data_saved_successfully)))
                            } else {
                                eventFlow.emit(SubmitState.ApiError(resources.getString(R.string.data_saved_failed), response.message))
                            }
                        }
                        is ApiResult.HttpError -> {
                            // backend-provided message (fallback: generic)
                            eventFlow.emit(SubmitState.ApiError(resources.getString(R.string.data_saved_failed), res.message))
                        }
                        is ApiResult.ExceptionResult -> {
                            // network/exception (fallback: offline message)
                            eventFlow.emit(SubmitState.ApiError(resources.getString(R.string.data_saved_failed), res.cause.message ?: resources.getString(R.string.network_error_not_reachable)))
                        }
                    }
                } catch (ex: Exception) {
                    // Catches failures outside safeApiCall, such as from updateUser or an unset
                    // _user, so the state still moves away from SubmitRequested.
                    eventFlow.emit(SubmitState.ApiError(resources.getString(R.string.data_saved_failed), ex.toString()))
                }
            }
        }
    }

    suspend fun getNotificationStatus(): Boolean {
        // The parse is strict: only "true" or "false" are accepted, and a missing or other value
        // defaults to true.
        return (settingsRepository.getUser().notificationStatus?.toBooleanStrictOrNull() ?: true)
    }

    suspend fun getVibrationStatus(): Boolean {
        return (settingsRepository.getUser().vibrationStatus?.toBooleanStrictOrNull() ?: true)
    }

    suspend fun getVoiceAlarmStatus(): Boolean {
        return (settingsRepository.getUser().voiceAlarmStatus?.toBooleanStrictOrNull() ?: true)
    }

    suspend fun updateUser(user: VgUser) {
        // The user is saved to the database before the cached reference is replaced.
        settingsRepository.saveUser(user)
        this._user = user
    }
}
