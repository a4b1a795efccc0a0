package app.data

/**
 * Suspending access to stored users. The field updates each take the id of the row to change. A
 * user inserted with an id already present replaces that whole row. Only these operations are
 * offered; reads return either the total count or every user.
 */
interface UserDao {

    // ================= INSERT =================

    /**
     * Insert or update a user (UPSERT behavior)
     * - Replaces user if same ID already exists
     */
    suspend fun insertUser(user: VgUser)


    // ================= UPDATE FIELDS =================

    /** Update FCM token */
    suspend fun updateFcmToken(id: Int, fcmToken: String)

    /** Update primary email */
    suspend fun updateEmail(id: Int, email: String)

    /** Update primary mobile number */
    suspend fun updateMobile(id: Int, mobile: String)

    /** Update alternate mobile number */
    suspend fun updateAlternateMobile(id: Int, alternateMobile: String)


    // ================= VERIFICATION STATUS =================

    /** Update email verification status */
    suspend fun updateEmailVerified(id: Int, emailVerified: Boolean)

    /** Update primary mobile verification status */
    suspend fun updateMobileVerified(id: Int, mobileVerified: Boolean)

    /** Update alternate mobile verification status */
    suspend fun updateAlternateMobileVerified(id: Int, alternateMobileVerified: Boolean)


    // ================= CLEANUP =================

    /** Remove alternate mobile (set to NULL) */
    suspend fun clearAlternateMobile(id: Int)


    // ================= TRANSACTION =================

    suspend fun deleteAll()


    /** Get total number of users in DB */
    suspend fun getUserCount(): Int?


    /**
     * Get all users
     */
    suspend fun getAllUsers(): List<VgUser>
}
