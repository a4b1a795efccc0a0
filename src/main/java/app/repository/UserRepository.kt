/*
 * Runs the user service's profile read and update on the IO dispatcher.
 */
package app.repository

import com.lorriro.smart.webservice.user.ProfileUpdateRequest
import com.lorriro.smart.webservice.user.UserService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * userService stays public because the package's extension functions call it directly.
 */
class UserRepository(val userService: UserService) {

    suspend fun getProfile() = withContext(Dispatchers.IO) {
        userService.getProfile()
    }

    suspend fun updateProfile(request: ProfileUpdateRequest) = withContext(Dispatchers.IO) {
        userService.updateProfile(request)
    }
}
