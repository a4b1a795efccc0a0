/*
 * Upserts a VgUser into user_table as a single 25-column row. createQuery names the columns, and
 * bind fills the matching 1-based placeholders in that same order, so a new column must go at the
 * same position in both. Text and integer fields become SQL NULL when absent, and the three
 * verification flags are stored as 1, 0 or NULL. With INSERT OR REPLACE, inserting a user whose
 * key already exists replaces the whole row.
 */
package app.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class UserInsertAdapter(
    database: RoomDatabase,
) : EntityInsertionAdapter<VgUser>(database) {
    /**
     * REPLACE deletes the old row before inserting the new one, so no stored value survives a
     * replace unless it is written through this column list.
     */
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `user_table` (`id`,`preferredLanguage`,`fullName`,`countryCode`,`mobile`,`email`,`alternateMobile`,`alternateCountryCode`,`socialId`,`profileImageUrl`,`mobileVerified`,`alternateMobileVerified`,`emailVerified`,`fcmToken`,`country`,`countryId`,`isoCode`,`accessToken`,`refreshToken`,`notificationStatus`,`voiceAlarmStatus`,`vibrationStatus`,`appLanguage`,`darkMode`,`address`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    public override fun bind(statement: SupportSQLiteStatement, entity: VgUser) {
        // The id is a non-null Int, so it is always bound, widened to Long.
        statement.bindLong(1, entity.id.toLong())
        // Each nullable field below follows this pattern, where bindNull keeps SQL NULL distinct
        // from an empty string.
        if (entity.preferredLanguage == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.preferredLanguage!!)
        }
        if (entity.fullName == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.fullName!!)
        }
        if (entity.countryCode == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, entity.countryCode!!)
        }
        // Positions 5 to 7 hold mobile, email and alternateMobile, which the update statements can
        // later change one at a time.
        if (entity.mobile == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.mobile)
        }
        if (entity.email == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, entity.email)
        }
        if (entity.alternateMobile == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, entity.alternateMobile)
        }
        if (entity.alternateCountryCode == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, entity.alternateCountryCode!!)
        }
        if (entity.socialId == null) {
            statement.bindNull(9)
        } else {
            statement.bindString(9, entity.socialId)
        }
        if (entity.profileImageUrl == null) {
            statement.bindNull(10)
        } else {
            statement.bindString(10, entity.profileImageUrl)
        }
        // The nullable flag is converted in two steps: null stays null, true becomes 1 and false
        // becomes 0. For example, mobileVerified = false binds 0 at position 11, and null binds
        // NULL.
        val _tmp: Int?
        val _tmpMobileVerified: Boolean? = entity.mobileVerified
        if (_tmpMobileVerified == null) {
            _tmp = null
        } else {
            _tmp = if (_tmpMobileVerified) 1 else 0
        }
        if (_tmp == null) {
            statement.bindNull(11)
        } else {
            statement.bindLong(11, _tmp.toLong())
        }
        // The same three-way conversion is applied to alternateMobileVerified, at position 12.
        val _tmp_1: Int?
        val _tmpAlternateMobileVerified: Boolean? = entity.alternateMobileVerified
        if (_tmpAlternateMobileVerified == null) {
            _tmp_1 = null
        } else {
            _tmp_1 = if (_tmpAlternateMobileVerified) 1 else 0
        }
        if (_tmp_1 == null) {
            statement.bindNull(12)
        } else {
            statement.bindLong(12, _tmp_1.toLong())
        }
        // The same conversion is applied to emailVerified at position 13; getAllUsers reads all
        // three back with nonzero meaning true.
        val _tmp_2: Int?
        val _tmpEmailVerified: Boolean? = entity.emailVerified
        if (_tmpEmailVerified == null) {
            _tmp_2 = null
        } else {
            _tmp_2 = if (_tmpEmailVerified) 1 else 0
        }
        if (_tmp_2 == null) {
            statement.bindNull(13)
        } else {
            statement.bindLong(13, _tmp_2.toLong())
        }
        if (entity.fcmToken == null) {
            statement.bindNull(14)
        } else {
            statement.bindString(14, entity.fcmToken)
        }
        if (entity.country == null) {
            statement.bindNull(15)
        } else {
            statement.bindString(15, entity.country!!)
        }
        // countryId is the one nullable integer column, bound as a Long when present.
        if (entity.countryId == null) {
            statement.bindNull(16)
        } else {
            statement.bindLong(16, entity.countryId.toLong())
        }
        if (entity.isoCode == null) {
            statement.bindNull(17)
        } else {
            statement.bindString(17, entity.isoCode!!)
        }
        // Positions 18 and 19 hold the two token strings, each NULL when absent.
        if (entity.accessToken == null) {
            statement.bindNull(18)
        } else {
            statement.bindString(18, entity.accessToken)
        }
        if (entity.refreshToken == null) {
            statement.bindNull(19)
        } else {
            statement.bindString(19, entity.refreshToken)
        }
        // Positions 20 to 25 are all text columns, so these settings are stored as strings, not as
        // integers or booleans.
        if (entity.notificationStatus == null) {
            statement.bindNull(20)
        } else {
            statement.bindString(20, entity.notificationStatus!!)
        }
        if (entity.voiceAlarmStatus == null) {
            statement.bindNull(21)
        } else {
            statement.bindString(21, entity.voiceAlarmStatus!!)
        }
        if (entity.vibrationStatus == null) {
            statement.bindNull(22)
        } else {
            statement.bindString(22, entity.vibrationStatus!!)
        }
        if (entity.appLanguage == null) {
            statement.bindNull(23)
        } else {
            statement.bindString(23, entity.appLanguage!!)
        }
        if (entity.darkMode == null) {
            statement.bindNull(24)
        } else {
            statement.bindString(24, entity.darkMode!!)
        }
        if (entity.address == null) {
            statement.bindNull(25)
        } else {
            statement.bindString(25, entity.address!!)
        }
    }
}
