/*
 * Uploads a profile image through the user service, moving the call onto the IO dispatcher before
 * it runs.
 */
package app.repository

import com.lorriro.smart.webservice.user.ProfileImageUploadRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.uploadProfileImage(request: ProfileImageUploadRequest) = withContext(Dispatchers.IO) {
    userService.uploadProfileImage(request)
}
