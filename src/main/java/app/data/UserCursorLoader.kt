/*
 * Runs a prepared Room query against the database held by a UserDaoImpl and turns each result row
 * into a VgUser, returning them as a list in cursor order. The call method first looks up every
 * column index by name. It then walks the cursor once, building one entity per row. At the end it
 * closes the cursor and releases the query, whether the mapping finished or threw.
 */
package app.data

import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable
import androidx.room.util.getColumnIndexOrThrow

/**
 * The loader takes ownership of the query, because call releases it once it is done. Callers
 * should not release it themselves or reuse it after call.
 */
class UserCursorLoader(val db:UserDaoImpl,val query:RoomSQLiteQuery): Callable<List<VgUser>> {
    override fun call(): List<VgUser> {
        // This local name shadows the constructor property db, so from here on db means the Room
        // database, not the DAO.
        val db=db.database
        // Passing false asks for no in-memory copy of the cursor, and null passes no cancellation
        // signal, so rows are read straight from the live cursor.
        val _cursor=androidx.room.util.query(db,query, false, null)
        try {
            // Each index is resolved once, before the loop. If the result set lacks any of these
            // columns, the lookup throws and no list is returned, but the finally block still
            // closes the cursor.
            val id=getColumnIndexOrThrow(_cursor,"id")
            val preferredLanguage=getColumnIndexOrThrow(_cursor,"preferredLanguage")
            val fullName=getColumnIndexOrThrow(_cursor,"fullName")
            val countryCode=getColumnIndexOrThrow(_cursor,"countryCode")
            val mobile=getColumnIndexOrThrow(_cursor,"mobile")
            val email=getColumnIndexOrThrow(_cursor,"email")
            val alternateMobile=getColumnIndexOrThrow(_cursor,"alternateMobile")
            val alternateCountryCode=getColumnIndexOrThrow(_cursor,"alternateCountryCode")
            val socialId=getColumnIndexOrThrow(_cursor,"socialId")
            val profileImageUrl=getColumnIndexOrThrow(_cursor,"profileImageUrl")
            val mobileVerified=getColumnIndexOrThrow(_cursor,"mobileVerified")
            val alternateMobileVerified=getColumnIndexOrThrow(_cursor,"alternateMobileVerified")
            val emailVerified=getColumnIndexOrThrow(_cursor,"emailVerified")
            val fcmToken=getColumnIndexOrThrow(_cursor,"fcmToken")
            val country=getColumnIndexOrThrow(_cursor,"country")
            val countryId=getColumnIndexOrThrow(_cursor,"countryId")
            val isoCode=getColumnIndexOrThrow(_cursor,"isoCode")
            val accessToken=getColumnIndexOrThrow(_cursor,"accessToken")
            val refreshToken=getColumnIndexOrThrow(_cursor,"refreshToken")
            val notificationStatus=getColumnIndexOrThrow(_cursor,"notificationStatus")
            val voiceAlarmStatus=getColumnIndexOrThrow(_cursor,"voiceAlarmStatus")
            val vibrationStatus=getColumnIndexOrThrow(_cursor,"vibrationStatus")
            val appLanguage=getColumnIndexOrThrow(_cursor,"appLanguage")
            val darkMode=getColumnIndexOrThrow(_cursor,"darkMode")
            val address=getColumnIndexOrThrow(_cursor,"address")
            // The list is sized to the row count, so it never grows while filling. An empty result
            // gives an empty list, not null.
            val _result=ArrayList<VgUser>(_cursor.count)
            while(_cursor.moveToNext()){
                // Every column except id maps SQL NULL to a Kotlin null. The three verified flags
                // are stored as integers and become booleans: 0 gives false and any other value
                // gives true, so a stored 1 makes mobileVerified true. countryId is read as an Int
                // and all remaining fields as strings.
                val _item=VgUser(id=_cursor.getInt(id),preferredLanguage=if (_cursor.isNull(preferredLanguage)) null else _cursor.getString(preferredLanguage),fullName=if (_cursor.isNull(fullName)) null else _cursor.getString(fullName),countryCode=if (_cursor.isNull(countryCode)) null else _cursor.getString(countryCode),mobile=if (_cursor.isNull(mobile)) null else _cursor.getString(mobile),email=if (_cursor.isNull(email)) null else _cursor.getString(email),alternateMobile=if (_cursor.isNull(alternateMobile)) null else _cursor.getString(alternateMobile),alternateCountryCode=if (_cursor.isNull(alternateCountryCode)) null else _cursor.getString(alternateCountryCode),socialId=if (_cursor.isNull(socialId)) null else _cursor.getString(socialId),profileImageUrl=if (_cursor.isNull(profileImageUrl)) null else _cursor.getString(profileImageUrl),mobileVerified=if (_cursor.isNull(mobileVerified)) null else _cursor.getInt(mobileVerified)!= 0,alternateMobileVerified=if (_cursor.isNull(alternateMobileVerified)) null else _cursor.getInt(alternateMobileVerified)!= 0,emailVerified=if (_cursor.isNull(emailVerified)) null else _cursor.getInt(emailVerified)!= 0,fcmToken=if (_cursor.isNull(fcmToken)) null else _cursor.getString(fcmToken),country=if (_cursor.isNull(country)) null else _cursor.getString(country),countryId=if (_cursor.isNull(countryId)) null else _cursor.getInt(countryId),isoCode=if (_cursor.isNull(isoCode)) null else _cursor.getString(isoCode),accessToken=if (_cursor.isNull(accessToken)) null else _cursor.getString(accessToken),refreshToken=if (_cursor.isNull(refreshToken)) null else _cursor.getString(refreshToken),notificationStatus=if (_cursor.isNull(notificationStatus)) null else _cursor.getString(notificationStatus),voiceAlarmStatus=if (_cursor.isNull(voiceAlarmStatus)) null else _cursor.getString(voiceAlarmStatus),vibrationStatus=if (_cursor.isNull(vibrationStatus)) null else _cursor.getString(vibrationStatus),appLanguage=if (_cursor.isNull(appLanguage)) null else _cursor.getString(appLanguage),darkMode=if (_cursor.isNull(darkMode)) null else _cursor.getString(darkMode),address=if (_cursor.isNull(address)) null else _cursor.getString(address))
                _result.add(_item)
            }
            return _result
        } finally {
            // This runs even if building an entity throws, so the cursor is always closed and
            // query.release() still runs.
            _cursor.close()
            // Release comes after close, so the query is not handed back while its cursor is still
            // open.
            query.release()
        }
    }
}
