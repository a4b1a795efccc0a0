/*
 * Marks the user as logged in and then saves the login response.
 */
package app.viewmodel

import com.lorriro.smart.webservice.login.LoginResponse

suspend fun SignUpViewModel.saveUserDataToDataStore(loginResponse: LoginResponse) {
    preferencesRepository.setUserLoggedIn(true)
    preferencesRepository.saveLoginResponse(loginResponse)
}
