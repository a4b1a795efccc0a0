/*
 * Wraps the user DAO so callers deal with a single stored user. Reads take the first row of the
 * DAO's full list. Each update or clear method first resolves that user's id through getUser, then
 * passes it to the matching DAO call.
 */
package repository.local

import app.data.UserDao
import app.data.VgUser

class UserDbRepository(val userDao: UserDao) {

    suspend fun saveUser(userEntity: VgUser){
        userDao.insertUser(userEntity)
    }

    // Falls back to an empty entity with id 0 when no user is stored
    suspend fun getUser(): VgUser {
        val allUsers = userDao.getAllUsers()
        return if (allUsers.isNotEmpty()) {
            // Only the first row is used; any further rows are ignored.
            allUsers.get(0)
        } else {
            VgUser(0, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null)
        }
    }

    suspend fun isUserDataAvailableInDb(): Boolean {
        val count = userDao.getUserCount()
        // A null count is treated as zero, so the result is true only when at least one row
        // exists.
        return (count ?: 0) > 0
    }

    suspend fun updateFcmToken(fcmToken: String){
        // With no stored user, getUser returns the placeholder, so the id passed on here is 0.
        val userId = getUser().id
        userDao.updateFcmToken(userId, fcmToken)
    }

    suspend fun updateMobile(mobile: String){
        val userId = getUser().id
        userDao.updateMobile(userId, mobile)
    }

    suspend fun updateMobileVerified(mobileVerified: Boolean){
        val userId = getUser().id
        userDao.updateMobileVerified(userId, mobileVerified)
    }

    suspend fun updateEmail(email: String){
        val userId = getUser().id
        userDao.updateEmail(userId, email)
    }

    suspend fun updateEmailVerified(emailVerified: Boolean){
        val userId = getUser().id
        userDao.updateEmailVerified(userId, emailVerified)
    }

    suspend fun updateAlternateMobile(alternateMobile: String){
        val userId = getUser().id
        userDao.updateAlternateMobile(userId, alternateMobile)
    }

    suspend fun updateAlternateMobileVerified(alternateMobileVerified: Boolean){
        val userId = getUser().id
        userDao.updateAlternateMobileVerified(userId, alternateMobileVerified)
    }

    /**
     * Uses the DAO's own clear call instead of writing a value through updateAlternateMobile.
     */
    suspend fun removeAlternateNumber(){
        val userId = getUser().id
        userDao.clearAlternateMobile(userId)
    }

}
