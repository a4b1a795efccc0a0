/*
 * Writes one MyProduct into my_products_table as an upsert. Room compiles the INSERT OR REPLACE
 * text from createQuery() into a statement and calls bind() for each entity to fill the 56
 * placeholders before running it. bind() casts the entity to MyProduct, binds userAssetsId
 * directly, and then walks the remaining fields in column order. For each field it picks bindNull,
 * bindString or bindLong. Boolean fields first pass through a nullable Int holding 1 or 0, and
 * numeric fields are widened with toLong(). Because of OR REPLACE, a row that breaks a unique or
 * primary-key constraint replaces the existing row instead of failing the insert.
 */
package app.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Binds one MyProduct into the INSERT from createQuery(). The column list in createQuery() and the
 * bind positions in bind() follow the same order: position n in bind() fills the nth column in the
 * list.
 */
class ProductInsertionAdapter(
    database: RoomDatabase,
) : EntityInsertionAdapter<Any>(database) {
    /**
     * Adding or removing a column means changing this list, the number of ? placeholders and the
     * bind indices together, because any mismatch moves every later value into the wrong column.
     */
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `my_products_table` (`userAssetsId`,`apName`,`batteryBrand`,`batteryCapacity`,`batteryType`,`batteryTypes`,`config`,`crmMigrateStatus`,`dealerContact`,`dealerName`,`deviceCode`,`imagePath`,`isShared`,`latitude`,`longitude`,`macId`,`productId`,`productNickName`,`purchaseDate`,`serialNumber`,`solarPanelsWatt`,`ssidName`,`ssidPassword`,`unit`,`uuid`,`isReconfigure`,`isConfigured`,`warrantyStartDate`,`warrantyEndDate`,`isBluetooth`,`isScanningMandatory`,`isSolar`,`isWifi`,`numberSolarPanels`,`productImage`,`productManual`,`productName`,`isSolarBundleProduct`,`solarPanelWattLimit`,`batteryCount`,`categoryName`,`productCode`,`type`,`categoryId`,`lastEnergySyncDate`,`key`,`iv`,`isGeofenceOn`,`geofenceRadius`,`timeZone`,`timeZoneId`,`gmtOffset`,`isoCode`,`countryName`,`countryId`,`timeZoneCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * The compiled statement is shared across entities. Each call binds every index from 1 to 56,
     * so no value left from the previous entity can remain in a slot.
     */
    public override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        // The adapter is typed to Any, so this unchecked cast throws ClassCastException for
        // anything that is not a MyProduct.
        val value = entity as MyProduct
        // userAssetsId has no null branch, so every inserted row gets a value in this column,
        // which is also the column the delete-by-id statement matches on.
        statement.bindLong(1, value.userAssetsId.toLong())
        // Each nullable field takes the bindNull(n) branch when null instead of a value binding.
        // The read side's isNull check turns that column back into null.
        if (value.apName == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, value.apName)
        }
        if (value.batteryBrand == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, value.batteryBrand)
        }
        if (value.batteryCapacity == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, value.batteryCapacity)
        }
        if (value.batteryType == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, value.batteryType)
        }
        if (value.batteryTypes == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, value.batteryTypes)
        }
        if (value.config == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, value.config)
        }
        // Booleans are bound as 1 or 0 (true becomes 1, false becomes 0), and a null Boolean takes
        // the bindNull branch. The read side treats any non-zero value as true.
        val _tmp: Int? =
            value.crmMigrateStatus?.let { if (it) 1 else 0 }
        // Example: crmMigrateStatus true gives _tmp = 1 and binds 1L at index 8, false gives 0L,
        // and null skips the let and binds NULL at index 8.
        if (_tmp == null) {
            statement.bindNull(8)
        } else {
            statement.bindLong(8, _tmp.toLong())
        }
        if (value.dealerContact == null) {
            statement.bindNull(9)
        } else {
            statement.bindString(9, value.dealerContact)
        }
        if (value.dealerName == null) {
            statement.bindNull(10)
        } else {
            statement.bindString(10, value.dealerName)
        }
        if (value.deviceCode == null) {
            statement.bindNull(11)
        } else {
            statement.bindString(11, value.deviceCode)
        }
        if (value.imagePath == null) {
            statement.bindNull(12)
        } else {
            statement.bindString(12, value.imagePath)
        }
        // The same 1/0 mapping applies to isShared at index 13. Each _tmp_n variable holds the
        // converted value of exactly one Boolean and is read only by the branch directly below it.
        val _tmp_1: Int? =
            value.isShared?.let { if (it) 1 else 0 }
        if (_tmp_1 == null) {
            statement.bindNull(13)
        } else {
            statement.bindLong(13, _tmp_1.toLong())
        }
        if (value.latitude == null) {
            statement.bindNull(14)
        } else {
            statement.bindString(14, value.latitude)
        }
        if (value.longitude == null) {
            statement.bindNull(15)
        } else {
            statement.bindString(15, value.longitude)
        }
        if (value.macId == null) {
            statement.bindNull(16)
        } else {
            // Unlike most string fields here, macId is read again through !!. The null check above
            // does not carry over to this read, so a null at this point would throw
            // NullPointerException.
            statement.bindString(16, value.macId!!)
        }
        if (value.productId == null) {
            statement.bindNull(17)
        } else {
            // productId is numeric and goes through bindLong after toLong(). A null productId is
            // stored as NULL, not 0, so the two stay distinct in the table.
            statement.bindLong(17, value.productId.toLong())
        }
        if (value.productNickName == null) {
            statement.bindNull(18)
        } else {
            statement.bindString(18, value.productNickName)
        }
        if (value.purchaseDate == null) {
            statement.bindNull(19)
        } else {
            statement.bindString(19, value.purchaseDate)
        }
        if (value.serialNumber == null) {
            statement.bindNull(20)
        } else {
            statement.bindString(20, value.serialNumber)
        }
        if (value.solarPanelsWatt == null) {
            statement.bindNull(21)
        } else {
            statement.bindString(21, value.solarPanelsWatt)
        }
        if (value.ssidName == null) {
            statement.bindNull(22)
        } else {
            statement.bindString(22, value.ssidName)
        }
        if (value.ssidPassword == null) {
            statement.bindNull(23)
        } else {
            statement.bindString(23, value.ssidPassword)
        }
        if (value.unit == null) {
            statement.bindNull(24)
        } else {
            // unit uses the same !! read as macId: the check above does not cover this second
            // read.
            statement.bindString(24, value.unit!!)
        }
        if (value.uuid == null) {
            statement.bindNull(25)
        } else {
            statement.bindString(25, value.uuid)
        }
        // Each nullable Boolean has three stored states, 1, 0 or NULL, so an isReconfigure of
        // false stays distinguishable from one that was never set. isConfigured at index 27
        // follows the same pattern.
        val _tmp_2: Int? =
            value.isReconfigure?.let { if (it) 1 else 0 }
        if (_tmp_2 == null) {
            statement.bindNull(26)
        } else {
            statement.bindLong(26, _tmp_2.toLong())
        }
        val _tmp_3: Int? =
            value.isConfigured?.let { if (it) 1 else 0 }
        if (_tmp_3 == null) {
            statement.bindNull(27)
        } else {
            statement.bindLong(27, _tmp_3.toLong())
        }
        // Warranty dates are bound as text, so the table keeps whatever string form the field
        // holds. No date parsing or formatting happens here.
        if (value.warrantyStartDate == null) {
            statement.bindNull(28)
        } else {
            statement.bindString(28, value.warrantyStartDate)
        }
        if (value.warrantyEndDate == null) {
            statement.bindNull(29)
        } else {
            statement.bindString(29, value.warrantyEndDate)
        }
        val _tmp_4: Int? =
            value.isBluetooth?.let { if (it) 1 else 0 }
        if (_tmp_4 == null) {
            statement.bindNull(30)
        } else {
            statement.bindLong(30, _tmp_4.toLong())
        }
        val _tmp_5: Int? =
            value.isScanningMandatory?.let { if (it) 1 else 0 }
        if (_tmp_5 == null) {
            statement.bindNull(31)
        } else {
            statement.bindLong(31, _tmp_5.toLong())
        }
        val _tmp_6: Int? =
            value.isSolar?.let { if (it) 1 else 0 }
        if (_tmp_6 == null) {
            statement.bindNull(32)
        } else {
            statement.bindLong(32, _tmp_6.toLong())
        }
        val _tmp_7: Int? =
            value.isWifi?.let { if (it) 1 else 0 }
        if (_tmp_7 == null) {
            statement.bindNull(33)
        } else {
            statement.bindLong(33, _tmp_7.toLong())
        }
        if (value.numberSolarPanels == null) {
            statement.bindNull(34)
        } else {
            // numberSolarPanels is widened to Long. The integer columns at 39, 40, 44, 49, 51 and
            // 55 follow this same null-or-bindLong pattern.
            statement.bindLong(34, value.numberSolarPanels.toLong())
        }
        if (value.productImage == null) {
            statement.bindNull(35)
        } else {
            statement.bindString(35, value.productImage)
        }
        if (value.productManual == null) {
            statement.bindNull(36)
        } else {
            statement.bindString(36, value.productManual)
        }
        if (value.productName == null) {
            statement.bindNull(37)
        } else {
            statement.bindString(37, value.productName)
        }
        // isSolarBundleProduct at index 38 uses the same Boolean conversion as the other flags.
        val _tmp_8: Int? =
            value.isSolarBundleProduct?.let { if (it) 1 else 0 }
        if (_tmp_8 == null) {
            statement.bindNull(38)
        } else {
            statement.bindLong(38, _tmp_8.toLong())
        }
        if (value.solarPanelWattLimit == null) {
            statement.bindNull(39)
        } else {
            statement.bindLong(39, value.solarPanelWattLimit.toLong())
        }
        if (value.batteryCount == null) {
            statement.bindNull(40)
        } else {
            statement.bindLong(40, value.batteryCount.toLong())
        }
        if (value.categoryName == null) {
            statement.bindNull(41)
        } else {
            statement.bindString(41, value.categoryName)
        }
        if (value.productCode == null) {
            statement.bindNull(42)
        } else {
            statement.bindString(42, value.productCode)
        }
        if (value.type == null) {
            statement.bindNull(43)
        } else {
            statement.bindString(43, value.type)
        }
        if (value.categoryId == null) {
            statement.bindNull(44)
        } else {
            statement.bindLong(44, value.categoryId.toLong())
        }
        if (value.lastEnergySyncDate == null) {
            statement.bindNull(45)
        } else {
            // lastEnergySyncDate is another field read again through !! after its null check.
            statement.bindString(45, value.lastEnergySyncDate!!)
        }
        if (value.key == null) {
            statement.bindNull(46)
        } else {
            // key and iv are bound as text at indexes 46 and 47, unchanged, exactly as MyProduct
            // holds them.
            statement.bindString(46, value.key)
        }
        if (value.iv == null) {
            statement.bindNull(47)
        } else {
            statement.bindString(47, value.iv)
        }
        // isGeofenceOn at index 48 is the last Boolean column. It uses _tmp_9, the last of the ten
        // converted flags.
        val _tmp_9: Int? =
            value.isGeofenceOn?.let { if (it) 1 else 0 }
        if (_tmp_9 == null) {
            statement.bindNull(48)
        } else {
            statement.bindLong(48, _tmp_9.toLong())
        }
        if (value.geofenceRadius == null) {
            statement.bindNull(49)
        } else {
            statement.bindLong(49, value.geofenceRadius.toLong())
        }
        if (value.timeZone == null) {
            statement.bindNull(50)
        } else {
            statement.bindString(50, value.timeZone)
        }
        if (value.timeZoneId == null) {
            statement.bindNull(51)
        } else {
            statement.bindLong(51, value.timeZoneId.toLong())
        }
        // gmtOffset is bound as text rather than a number, so the offset string is stored as
        // given, sign and format included.
        if (value.gmtOffset == null) {
            statement.bindNull(52)
        } else {
            statement.bindString(52, value.gmtOffset)
        }
        if (value.isoCode == null) {
            statement.bindNull(53)
        } else {
            statement.bindString(53, value.isoCode)
        }
        if (value.countryName == null) {
            statement.bindNull(54)
        } else {
            statement.bindString(54, value.countryName)
        }
        if (value.countryId == null) {
            statement.bindNull(55)
        } else {
            statement.bindLong(55, value.countryId.toLong())
        }
        // Index 56 is the last placeholder in createQuery(). A column added to the end of the list
        // needs its binding placed after this one, at index 57.
        if (value.timeZoneCode == null) {
            statement.bindNull(56)
        } else {
            statement.bindString(56, value.timeZoneCode)
        }
    }
}
