/*
 * Drives the login screens through one shared MutableStateFlow of LoginState: each action or field
 * check writes the next state, and the UI reacts to it. Login, OTP requests and social login run
 * in viewModelScope. Login and OTP requests hand their work to EmailLoginJob and
 * GetOtpContinuation2, which receive this view model. A successful sign-in stores tokens in the
 * DataStore and the profile in Room, and clearUserData wipes both stores. resources is lateinit
 * and must be set before any path reads a string from it.
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.GeofenceDao
import app.logging.Logger2
import androidx.datastore.preferences.core.edit
import app.network.ApiResult
import app.network.ApiUtil
import app.repository.socialLogin
import com.lorriro.smart.webservice.login.SocialLoginRequest
import com.lorriro.smartv2.R
import repository.local.SetSocialLoginProfileRequired
import app.repository.OnboardingDataSource
import app.repository.UserRepository
import app.state.LoginState
import repository.ProductConnectionDbRepository
import com.lorriro.smart.webservice.login.AuthType
import com.lorriro.smart.webservice.login.LoginResponse
import com.lorriro.smart.webservice.login.OtpRequestType
import com.lorriro.smart.webservice.user.ProfileResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.BatteryDbRepository
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import repository.local.PanelDbRepository
import repository.local.TalviZoDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository
import java.util.regex.Pattern

class LoginViewModel(
    val authRepo: OnboardingDataSource,
    private val _state: MutableStateFlow<LoginState>,
    val apiUtil: ApiUtil,
    val dataStoreRepository: DataStoreRepository,
    private val addressRepository: UserAddressDbRepository,
    private val userDbRepository: UserDbRepository,
    private val geofenceDao: GeofenceDao,
    private val myProductsDbRepository: MyProductsDbRepository,
    private val panelDbRepository: PanelDbRepository,
    private val batteryDbRepository: BatteryDbRepository,
    private val talviZoDbRepository: TalviZoDbRepository,
    private val userRepository: UserRepository,
    private val productConnectionDbRepository: ProductConnectionDbRepository
) : ViewModel() {
    //region: Variable declaration
    val state = _state
    /**
     * This is assigned from outside. An error branch that reads it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resources : Resources
    //endregion

    //region api calls
    suspend fun saveLoginResponse(response: LoginResponse) {
        // Each token is saved only when it is present. A missing token leads to no save call, so
        // the stored value stays as it was.
        response.data?.accessToken?.let {
            dataStoreRepository.saveAccessToken(it)
        }
        response.data?.refreshToken?.let {
            dataStoreRepository.saveRefreshToken(it)
        }
    }

    /**
     * Writes the user row converted from the profile first, then that profile's addresses.
     */
    private suspend fun saveProfile(profile: ProfileResponse) {
        val user = profile.convertToVgUser()
        userDbRepository.saveUser(user)
        addressRepository.saveAllAddress(profile.userAddresses)

    }
    fun login(
        loginType: Int,
        email: String,
        password: String? = null,
        otp: String? = null) {
        //user is submitting to ui
        if(_state.value is LoginState.LoginSubmitting)
            // This guards against double submission: once LoginSubmitting is set below, further
            // calls return until some other state replaces it.
            return
        // A password that is present is logged only as asterisks; a null one prints as "null".
        Logger2.debug("LoginViewModel", "loginType $loginType login: email :$email password :${password?.let { "****" }}")
        _state.value = LoginState.LoginSubmitting
        // launch returns a Job, and the empty let discards it so the function returns Unit.
        return viewModelScope.launch {
            EmailLoginJob(loginType, this@LoginViewModel, email, password, otp)()
        }.let {}
    }

    /**
     * Signs in with the token of a Google or Facebook account: the backend creates or finds the
     * account and returns its tokens; the new session then completes its profile (LoginReset).
     */
    fun socialLogin(token: String) {
        // The state is set before the coroutine launches, so a second call made before the
        // coroutine starts is already blocked.
        if (_state.value is LoginState.LoginSubmitting) return
        _state.value = LoginState.LoginSubmitting
        viewModelScope.launch {
            // The stored FCM token goes out in the same request as the social token.
            val fcmToken = dataStoreRepository.getFcmToken()
            when (val result = apiUtil.safeApiCall { authRepo.socialLogin(SocialLoginRequest(fcmToken, token)) }) {
                is ApiResult.SuccessResult -> {
                    saveLoginResponse(result.value)
                    // the profile screen completes the stored user: the new session's profile is kept first
                    apiUtil.safeApiCall { userRepository.getProfile() }.let { if (it is ApiResult.SuccessResult) saveProfile(it.value) }
                    // The profile-required flag is written whether or not the profile fetch above
                    // succeeded. A failed fetch is dropped without changing state.
                    dataStoreRepository.dataStore.edit { SetSocialLoginProfileRequired(it, true)() }
                    // LoginReset is set only after the tokens, the profile and the flag are
                    // stored.
                    _state.value = LoginState.LoginReset
                }
                is ApiResult.HttpError -> _state.value = LoginState.LoginApiError(result.message)
                is ApiResult.ExceptionResult ->
                    _state.value = LoginState.LoginApiError(resources.getString(R.string.network_error_not_reachable))
            }
        }
    }

    /**
     * request otp
     */
    fun requestOtp(
        countryCode: String? = null,
        mobileNumber: String? = null,
        authType: AuthType,
        type: OtpRequestType,
        email: String? = null) {
        //user is submitting to ui
        if(_state.value is LoginState.LoginSubmitting)
            // Unlike login, this method never sets LoginSubmitting itself, so the guard blocks
            // only while another call holds that state.
            return
        Logger2.debug("LoginViewModel", "GetOTP => countryCode : $countryCode" +
                "mobile : $mobileNumber" +
                "authType : $authType" +
                "type : $type" +
                "email : $email")
        return viewModelScope.launch {
            GetOtpContinuation2(this@LoginViewModel).getOtp(authType, type, countryCode, mobileNumber, email)
        }.let {}
    }

    /**
     * clear user data
     */
    suspend fun clearUserData() {
        dataStoreRepository.clearAll()
        // markAppLaunched runs after clearAll, so the launched marker survives the wipe.
        dataStoreRepository.markAppLaunched()
        // The Room tables are emptied one after another in the caller's coroutine.
        addressRepository.dao.deleteAll()
        userDbRepository.userDao.deleteAll()
        myProductsDbRepository.clearMyProducts()
        geofenceDao.deleteAll()
        panelDbRepository.dao.clearAll()
        batteryDbRepository.batteryDao.deleteAll()
        talviZoDbRepository.dao.deleteAll()
        productConnectionDbRepository.productConnectionDao.deleteAll()
    }
    //endregion

    //region: Fields input validation
    fun validateCountryCode(input: String): Boolean {
        // The input must be a plus sign followed by one or more digits. For example, "+91" passes,
        // while "91" and "+" fail.
        val pattern = Pattern.compile("^\\+\\d+$")
        if (input.isEmpty()) {
            _state.value = LoginState.LoginLoading
            return false
        } else if (pattern.matcher(input).matches()) {
            return true
        } else {
            _state.value = LoginState.LoginSuccess
            return false
        }
    }

    /**
     * Each validator both returns its result and writes a state, so every call overwrites whatever
     * state the previous one left.
     */
    fun validateEmail(email: String, showError: Boolean): Boolean {
        return if (email.isEmpty()) {
            _state.value = LoginState.EmptyEmail(showError)
            false
        } else if (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _state.value = LoginState.LoginIdle
            true
        } else {
            // An invalid address leaves LoginHidden untouched; any other state becomes
            // LoginCancelled.
            if (_state.value !is LoginState.LoginHidden) {
                _state.value = LoginState.LoginCancelled
            }
            false
        }
    }

    fun validatePhone(phone: String, showError: Boolean): Boolean {
        // The number must match Patterns.PHONE and, once trimmed, be exactly ten digits starting
        // with 6 to 9. For example, "9876543210" passes, "5876543210" fails on its first digit,
        // and "98765 43210" fails on its length of eleven.
        return if (phone.isEmpty()) {
            _state.value = LoginState.EmptyPhone(showError)
            false
        } else if (android.util.Patterns.PHONE.matcher(phone).matches() && phone.trim().length == 10 && Pattern.compile(
                "^[6-9]\\d{9}$").matcher(phone.trim()).matches()) {
            _state.value = LoginState.LoginRetrying
            true
        } else {
            _state.value = LoginState.InvalidPhone(showError)
            false
        }
    }
    fun validateOtp(otp: String, showError: Boolean): Boolean {
        // The OTP must be exactly four ASCII digits. For example, "1234" passes, while "123" and
        // "12345" fail.
        val pattern = Pattern.compile("^[0-9]{4}$")
        return if (otp.isEmpty()) {
            _state.value = LoginState.EmptyOtp(showError)
            false
        } else if (pattern.matcher(otp).matches()) {
            _state.value = LoginState.LoginNavigating
            true
        } else {
            _state.value = LoginState.InvalidOtp(showError)
            false
        }
    }
    fun validatePassword(password: String, showError: Boolean): Boolean {
        return if (password.isEmpty()) {
            _state.value = LoginState.EmptyPassword(showError)
            false
        } else if (password.length > 5) {
            _state.value = LoginState.LoginDismissed
            true
        } else {
            _state.value = LoginState.InvalidPassword(showError)
            false
        }
    }
    //endregion
}
