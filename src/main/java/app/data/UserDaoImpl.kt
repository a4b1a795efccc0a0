/*
 * Implements UserDao on a RoomDatabase for user_table. On construction the DAO builds one insert
 * adapter plus one shared statement for each field update, the clear and the delete-all. Each
 * write method passes this DAO and its arguments to its own callable, which CoroutinesRoom runs on
 * the transaction dispatcher; insertUser instead opens its transaction inline. Reads acquire a
 * pooled RoomSQLiteQuery and run on the query dispatcher with a CancellationSignal. They map the
 * cursor by column name, then close the cursor and release the query in finally. Every read builds
 * a fresh query because the pooled object is released after one use.
 */
package app.data

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable
import androidx.room.CoroutinesRoom
import androidx.room.util.getColumnIndexOrThrow

class UserDaoImpl(
    val database: RoomDatabase
) : UserDao {

    /**
     * Created once per DAO and public, so code holding the DAO, such as the callables it is passed
     * to, can reach these objects.
     */
    val userInsertAdapter = UserInsertAdapter(database)

    /**
     * SharedSQLiteStatement compiles its SQL once and reuses it, handing out one statement at a
     * time and compiling a fresh one when the shared one is busy.
     */
    val deleteAllAdapter = UserDeleteAllStatement(database)

    /**
     * These update statements share the shape SET column = ? WHERE id = ?, so the new value binds
     * at 1 and the id at 2. An id with no row changes nothing and raises no error.
     */
    val updateEmailAdapter = UserEmailUpdateStatement(database)

    val updateMobileAdapter = UserMobileUpdateStatement(database)

    val updateAlternateMobileAdapter = UserAlternateMobileUpdateStatement(database)

    /**
     * Verification flags go into integer columns; getAllUsers below maps them back, reading any
     * nonzero value as true.
     */
    val updateEmailVerifiedAdapter = UserEmailVerifiedUpdateStatement(database)

    val updateMobileVerifiedAdapter = UserMobileVerifiedUpdateStatement(database)

    val updateAlternateMobileVerifiedAdapter =
        UserAlternateMobileVerifiedUpdateStatement(database)

    /**
     * Unlike the updates, this statement has a single placeholder, the id, because the value it
     * writes is always NULL.
     */
    val clearAlternateMobileAdapter = UserAlternateMobileClearStatement(database)

    val updateFcmTokenAdapter = UserFcmTokenUpdateStatement(database)

    val updateFullNameAdapter = UserFullNameUpdateStatement(database)

    /**
     * Hands this DAO to ClearCallable5. With true, CoroutinesRoom runs it on the transaction
     * dispatcher, or directly if the calling thread is already inside a transaction.
     */
    override suspend fun deleteAll() {
        CoroutinesRoom.execute(database, true, ClearCallable5(this))
    }

    /**
     * The value comes before the id, matching the placeholder order of the update statements; the
     * callable receives both along with this DAO.
     */
    override suspend fun updateFcmToken(id: Int, fcmToken: String) {
        CoroutinesRoom.execute(database, true, BindStringIntCallable4(this, fcmToken, id))
    }

    /**
     * The email, mobile and alternate mobile updates differ only in the callable class each method
     * is paired with. All of these classes take the same argument types, so the compiler cannot
     * catch a callable attached to the wrong method.
     */
    override suspend fun updateEmail(id: Int, email: String) {
        CoroutinesRoom.execute(database, true, BindStringIntCallable(this, email, id))
    }

    override suspend fun updateMobile(id: Int, mobile: String) {
        CoroutinesRoom.execute(database, true, BindStringIntCallable2(this, mobile, id))
    }

    override suspend fun updateAlternateMobile(id: Int, alternateMobile: String) {
        CoroutinesRoom.execute(database, true, BindStringIntCallable3(this, alternateMobile, id))
    }

    /**
     * Unlike the other writes, this method opens its transaction itself; the true flag still
     * places the work on the transaction dispatcher.
     */
    override suspend fun insertUser(user: VgUser) {
        return CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                // beginTransaction must always be matched by endTransaction, which is why
                // endTransaction sits in the finally.
                database.beginTransaction()
                try {
                    // If insert throws, setTransactionSuccessful is skipped, endTransaction rolls
                    // the insert back, and the exception reaches the caller of insertUser.
                    userInsertAdapter.insert(user)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        })
    }

    /**
     * Boolean callables take the flag before the id. The three verified updates share argument
     * types too, so the compiler cannot catch a mismatched callable here either.
     */
    override suspend fun updateEmailVerified(id: Int, emailVerified: Boolean) {
        CoroutinesRoom.execute(database, true, BindBooleanIntCallable(this, emailVerified, id))
    }

    override suspend fun updateAlternateMobileVerified(id: Int, alternateMobileVerified: Boolean) {
        CoroutinesRoom.execute(database, true, BindBooleanIntCallable3(this, alternateMobileVerified, id))
    }

    override suspend fun updateMobileVerified(id: Int, mobileVerified: Boolean) {
        CoroutinesRoom.execute(database, true, BindBooleanIntCallable2(this, mobileVerified, id))
    }

    /**
     * Only the id is passed, matching the clear statement, whose one placeholder is the id.
     */
    override suspend fun clearAlternateMobile(id: Int) {
        CoroutinesRoom.execute(database, true, BindIntCallable2(this, id))
    }

    /**
     * Passing false with a CancellationSignal selects the query dispatcher and lets coroutine
     * cancellation cancel the signal.
     */
    override suspend fun getUserCount(): Int? {
        val _sql: String = "SELECT COUNT(*) FROM user_table"
        // Zero bind arguments; the pooled query is released in the finally below.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, object : Callable<Int?> {
            override fun call(): Int? {
                val _cursor: Cursor = androidx.room.util.query(database, _statement, false, null)
                try {
                    val _result: Int?
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null
                        } else {
                            _result = _cursor.getInt(0)
                        }
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    // Releasing returns the query object to Room's pool; it must not be touched
                    // after this, since another call may acquire it.
                    _statement.release()
                }
            }
        })
    }

    override suspend fun getAllUsers(): List<VgUser> {
        // There is no ORDER BY, so rows come back in whatever order SQLite yields, and callers
        // must not depend on that order.
        val _sql: String = "SELECT * FROM user_table"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, object : Callable<List<VgUser>> {
            override fun call(): List<VgUser> {
                val _cursor: Cursor = androidx.room.util.query(database, _statement, false, null)
                try {
                    // All 25 indices are resolved once, before the loop. Lookup is by name, so the
                    // table's column order is irrelevant, and a missing column throws before any
                    // row is mapped.
                    val _cursorIndexOfUserId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfPreferredLanguage: Int =
                        getColumnIndexOrThrow(_cursor, "preferredLanguage")
                    val _cursorIndexOfFullName: Int = getColumnIndexOrThrow(_cursor, "fullName")
                    val _cursorIndexOfCountryCode: Int =
                        getColumnIndexOrThrow(_cursor, "countryCode")
                    val _cursorIndexOfMobile: Int = getColumnIndexOrThrow(_cursor, "mobile")
                    val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
                    val _cursorIndexOfAlternateMobile: Int =
                        getColumnIndexOrThrow(_cursor, "alternateMobile")
                    val _cursorIndexOfAlternateCountryCode: Int =
                        getColumnIndexOrThrow(_cursor, "alternateCountryCode")
                    val _cursorIndexOfSocialId: Int = getColumnIndexOrThrow(_cursor, "socialId")
                    val _cursorIndexOfProfileImageUrl: Int =
                        getColumnIndexOrThrow(_cursor, "profileImageUrl")
                    val _cursorIndexOfMobileVerified: Int =
                        getColumnIndexOrThrow(_cursor, "mobileVerified")
                    val _cursorIndexOfAlternateMobileVerified: Int =
                        getColumnIndexOrThrow(_cursor, "alternateMobileVerified")
                    val _cursorIndexOfEmailVerified: Int =
                        getColumnIndexOrThrow(_cursor, "emailVerified")
                    val _cursorIndexOfFcmToken: Int = getColumnIndexOrThrow(_cursor, "fcmToken")
                    val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
                    val _cursorIndexOfCountryId: Int = getColumnIndexOrThrow(_cursor, "countryId")
                    val _cursorIndexOfIsoCode: Int = getColumnIndexOrThrow(_cursor, "isoCode")
                    val _cursorIndexOfAccessToken: Int =
                        getColumnIndexOrThrow(_cursor, "accessToken")
                    val _cursorIndexOfRefreshToken: Int =
                        getColumnIndexOrThrow(_cursor, "refreshToken")
                    val _cursorIndexOfNotificationStatus: Int =
                        getColumnIndexOrThrow(_cursor, "notificationStatus")
                    val _cursorIndexOfVoiceAlarmStatus: Int =
                        getColumnIndexOrThrow(_cursor, "voiceAlarmStatus")
                    val _cursorIndexOfVibrationStatus: Int =
                        getColumnIndexOrThrow(_cursor, "vibrationStatus")
                    val _cursorIndexOfAppLanguage: Int = getColumnIndexOrThrow(_cursor, "appLanguage")
                    val _cursorIndexOfDarkMode: Int = getColumnIndexOrThrow(_cursor, "darkMode")
                    val _cursorIndexOfAddress: Int = getColumnIndexOrThrow(_cursor, "address")
                    // The capacity comes from cursor.count, and zero rows give an empty list
                    // rather than null.
                    val _result: MutableList<VgUser> =
                        ArrayList<VgUser>(_cursor.count)
                    // Starting before the first row, moveToNext steps through every row exactly
                    // once.
                    while (_cursor.moveToNext()) {
                        var _item: VgUser
                        val _tmpUserId: Int
                        // The id is read without a NULL check, unlike every other column, since it
                        // is held as a non-null Int.
                        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId)
                        // Each text column maps NULL to null and any other value to its string.
                        val _tmpPreferredLanguage: String?
                        if (_cursor.isNull(_cursorIndexOfPreferredLanguage)) {
                            _tmpPreferredLanguage = null
                        } else {
                            _tmpPreferredLanguage = _cursor.getString(_cursorIndexOfPreferredLanguage)
                        }
                        val _tmpFullName: String?
                        if (_cursor.isNull(_cursorIndexOfFullName)) {
                            _tmpFullName = null
                        } else {
                            _tmpFullName = _cursor.getString(_cursorIndexOfFullName)
                        }
                        val _tmpCountryCode: String?
                        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                            _tmpCountryCode = null
                        } else {
                            _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode)
                        }
                        val _tmpMobile: String?
                        if (_cursor.isNull(_cursorIndexOfMobile)) {
                            _tmpMobile = null
                        } else {
                            _tmpMobile = _cursor.getString(_cursorIndexOfMobile)
                        }
                        val _tmpEmail: String?
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
                        }
                        val _tmpAlternateMobile: String?
                        if (_cursor.isNull(_cursorIndexOfAlternateMobile)) {
                            _tmpAlternateMobile = null
                        } else {
                            _tmpAlternateMobile = _cursor.getString(_cursorIndexOfAlternateMobile)
                        }
                        val _tmpAlternateCountryCode: String?
                        if (_cursor.isNull(_cursorIndexOfAlternateCountryCode)) {
                            _tmpAlternateCountryCode = null
                        } else {
                            _tmpAlternateCountryCode =
                                _cursor.getString(_cursorIndexOfAlternateCountryCode)
                        }
                        val _tmpSocialId: String?
                        if (_cursor.isNull(_cursorIndexOfSocialId)) {
                            _tmpSocialId = null
                        } else {
                            _tmpSocialId = _cursor.getString(_cursorIndexOfSocialId)
                        }
                        val _tmpProfileImageUrl: String?
                        if (_cursor.isNull(_cursorIndexOfProfileImageUrl)) {
                            _tmpProfileImageUrl = null
                        } else {
                            _tmpProfileImageUrl = _cursor.getString(_cursorIndexOfProfileImageUrl)
                        }
                        // Flags are tri-state: NULL gives null, 0 gives false, and any other
                        // integer gives true; a stored 1 or 2 both yield true. The two flags that
                        // follow use the same steps.
                        val _tmpMobileVerified: Boolean?
                        val _tmp: Int?
                        if (_cursor.isNull(_cursorIndexOfMobileVerified)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfMobileVerified)
                        }
                        if (_tmp == null) {
                            _tmpMobileVerified = null
                        } else {
                            _tmpMobileVerified = _tmp != 0
                        }
                        val _tmpAlternateMobileVerified: Boolean?
                        val _tmp_1: Int?
                        if (_cursor.isNull(_cursorIndexOfAlternateMobileVerified)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfAlternateMobileVerified)
                        }
                        if (_tmp_1 == null) {
                            _tmpAlternateMobileVerified = null
                        } else {
                            _tmpAlternateMobileVerified = _tmp_1 != 0
                        }
                        val _tmpEmailVerified: Boolean?
                        val _tmp_2: Int?
                        if (_cursor.isNull(_cursorIndexOfEmailVerified)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfEmailVerified)
                        }
                        if (_tmp_2 == null) {
                            _tmpEmailVerified = null
                        } else {
                            _tmpEmailVerified = _tmp_2 != 0
                        }
                        val _tmpFcmToken: String?
                        if (_cursor.isNull(_cursorIndexOfFcmToken)) {
                            _tmpFcmToken = null
                        } else {
                            _tmpFcmToken = _cursor.getString(_cursorIndexOfFcmToken)
                        }
                        val _tmpCountry: String?
                        if (_cursor.isNull(_cursorIndexOfCountry)) {
                            _tmpCountry = null
                        } else {
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry)
                        }
                        // countryId is the one nullable integer read here, and NULL stays null
                        // rather than becoming 0.
                        val _tmpCountryId: Int?
                        if (_cursor.isNull(_cursorIndexOfCountryId)) {
                            _tmpCountryId = null
                        } else {
                            _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId)
                        }
                        val _tmpIsoCode: String?
                        if (_cursor.isNull(_cursorIndexOfIsoCode)) {
                            _tmpIsoCode = null
                        } else {
                            _tmpIsoCode = _cursor.getString(_cursorIndexOfIsoCode)
                        }
                        val _tmpAccessToken: String?
                        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                            _tmpAccessToken = null
                        } else {
                            _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken)
                        }
                        val _tmpRefreshToken: String?
                        if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                            _tmpRefreshToken = null
                        } else {
                            _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken)
                        }
                        val _tmpNotificationStatus: String?
                        if (_cursor.isNull(_cursorIndexOfNotificationStatus)) {
                            _tmpNotificationStatus = null
                        } else {
                            _tmpNotificationStatus = _cursor.getString(_cursorIndexOfNotificationStatus)
                        }
                        val _tmpVoiceAlarmStatus: String?
                        if (_cursor.isNull(_cursorIndexOfVoiceAlarmStatus)) {
                            _tmpVoiceAlarmStatus = null
                        } else {
                            _tmpVoiceAlarmStatus = _cursor.getString(_cursorIndexOfVoiceAlarmStatus)
                        }
                        val _tmpVibrationStatus: String?
                        if (_cursor.isNull(_cursorIndexOfVibrationStatus)) {
                            _tmpVibrationStatus = null
                        } else {
                            _tmpVibrationStatus = _cursor.getString(_cursorIndexOfVibrationStatus)
                        }
                        val _tmpAppLanguage: String?
                        if (_cursor.isNull(_cursorIndexOfAppLanguage)) {
                            _tmpAppLanguage = null
                        } else {
                            _tmpAppLanguage = _cursor.getString(_cursorIndexOfAppLanguage)
                        }
                        val _tmpDarkMode: String?
                        if (_cursor.isNull(_cursorIndexOfDarkMode)) {
                            _tmpDarkMode = null
                        } else {
                            _tmpDarkMode = _cursor.getString(_cursorIndexOfDarkMode)
                        }
                        val _tmpAddress: String?
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpAddress = null
                        } else {
                            _tmpAddress = _cursor.getString(_cursorIndexOfAddress)
                        }
                        // The 25 arguments are positional and follow the column order read above.
                        // Most are String?, so a swapped pair would still compile; keep this call
                        // aligned with VgUser's constructor and with UserInsertAdapter's column
                        // list.
                        _item = VgUser(_tmpUserId,_tmpPreferredLanguage,_tmpFullName,_tmpCountryCode,_tmpMobile,_tmpEmail,_tmpAlternateMobile,_tmpAlternateCountryCode,_tmpSocialId,_tmpProfileImageUrl,_tmpMobileVerified,_tmpAlternateMobileVerified,_tmpEmailVerified,_tmpFcmToken,_tmpCountry,_tmpCountryId,_tmpIsoCode,_tmpAccessToken,_tmpRefreshToken,_tmpNotificationStatus,_tmpVoiceAlarmStatus,_tmpVibrationStatus,_tmpAppLanguage,_tmpDarkMode,_tmpAddress)
                        _result.add(_item)
                    }
                    // The list holds values already copied out of the cursor, so it stays valid
                    // after the finally closes the cursor.
                    return _result
                } finally {
                    // Runs on normal return and on exception, so a failed column lookup still
                    // frees both the cursor and the pooled query.
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

}
