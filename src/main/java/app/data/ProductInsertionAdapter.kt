package app.data

import d2.g_2
import d2.q_2
import h2.f_2

/**
 * Binds one MyProduct into the INSERT from c(). The column list in c() and the bind positions in
 * e() follow the same order: position n in e() fills the nth column in the list.
 */
class ProductInsertionAdapter(
    database: q_2,
) : g_2(database) {
    /**
     * In SQLite, INSERT OR REPLACE deletes any row that would violate a UNIQUE or PRIMARY KEY
     * constraint and writes this one in its place. Writing an existing key therefore overwrites
     * the whole row, including columns the new value leaves null. The statement has 56 columns and
     * 56 placeholders, and both counts must change together.
     */
    public override fun c(): String =
        "INSERT OR REPLACE INTO `my_products_table` (`userAssetsId`,`apName`,`batteryBrand`,`batteryCapacity`,`batteryType`,`batteryTypes`,`config`,`crmMigrateStatus`,`dealerContact`,`dealerName`,`deviceCode`,`imagePath`,`isShared`,`latitude`,`longitude`,`macId`,`productId`,`productNickName`,`purchaseDate`,`serialNumber`,`solarPanelsWatt`,`ssidName`,`ssidPassword`,`unit`,`uuid`,`isReconfigure`,`isConfigured`,`warrantyStartDate`,`warrantyEndDate`,`isBluetooth`,`isScanningMandatory`,`isSolar`,`isWifi`,`numberSolarPanels`,`productImage`,`productManual`,`productName`,`isSolarBundleProduct`,`solarPanelWattLimit`,`batteryCount`,`categoryName`,`productCode`,`type`,`categoryId`,`lastEnergySyncDate`,`key`,`iv`,`isGeofenceOn`,`geofenceRadius`,`timeZone`,`timeZoneId`,`gmtOffset`,`isoCode`,`countryName`,`countryId`,`timeZoneCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    public override fun e(statement: f_2, entity: Any) {
        // entity must be a MyProduct. Anything else fails this cast with ClassCastException before
        // any value is bound.
        val value = entity as MyProduct
        // Always bound, with no null branch, because userAssetsId is non-null. Int values are
        // widened to Long for binding and read back with getInt.
        statement.u(1, value.userAssetsId.toLong())
        // Each nullable field takes the L(n) branch when null instead of a value binding. The read
        // side's isNull check turns that column back into null.
        if (value.apName == null) {
            statement.L(2)
        } else {
            statement.j(2, value.apName)
        }
        if (value.batteryBrand == null) {
            statement.L(3)
        } else {
            statement.j(3, value.batteryBrand)
        }
        if (value.batteryCapacity == null) {
            statement.L(4)
        } else {
            statement.j(4, value.batteryCapacity)
        }
        if (value.batteryType == null) {
            statement.L(5)
        } else {
            statement.j(5, value.batteryType)
        }
        if (value.batteryTypes == null) {
            statement.L(6)
        } else {
            statement.j(6, value.batteryTypes)
        }
        if (value.config == null) {
            statement.L(7)
        } else {
            statement.j(7, value.config)
        }
        // Booleans are bound as 1 or 0 (true becomes 1, false becomes 0), and a null Boolean takes
        // the L branch. The read side treats any non-zero value as true.
        val _tmp: Int? =
            value.crmMigrateStatus?.let { if (it) 1 else 0 }
        if (_tmp == null) {
            statement.L(8)
        } else {
            statement.u(8, _tmp.toLong())
        }
        if (value.dealerContact == null) {
            statement.L(9)
        } else {
            statement.j(9, value.dealerContact)
        }
        if (value.dealerName == null) {
            statement.L(10)
        } else {
            statement.j(10, value.dealerName)
        }
        if (value.deviceCode == null) {
            statement.L(11)
        } else {
            statement.j(11, value.deviceCode)
        }
        if (value.imagePath == null) {
            statement.L(12)
        } else {
            statement.j(12, value.imagePath)
        }
        val _tmp_1: Int? =
            value.isShared?.let { if (it) 1 else 0 }
        if (_tmp_1 == null) {
            statement.L(13)
        } else {
            statement.u(13, _tmp_1.toLong())
        }
        if (value.latitude == null) {
            statement.L(14)
        } else {
            statement.j(14, value.latitude)
        }
        if (value.longitude == null) {
            statement.L(15)
        } else {
            statement.j(15, value.longitude)
        }
        if (value.macId == null) {
            statement.L(16)
        } else {
            statement.j(16, value.macId)
        }
        // A nullable Int binds its value when present, so 0 is stored as 0 and stays distinct from
        // a null productId.
        if (value.productId == null) {
            statement.L(17)
        } else {
            statement.u(17, value.productId.toLong())
        }
        if (value.productNickName == null) {
            statement.L(18)
        } else {
            statement.j(18, value.productNickName)
        }
        if (value.purchaseDate == null) {
            statement.L(19)
        } else {
            statement.j(19, value.purchaseDate)
        }
        if (value.serialNumber == null) {
            statement.L(20)
        } else {
            statement.j(20, value.serialNumber)
        }
        if (value.solarPanelsWatt == null) {
            statement.L(21)
        } else {
            statement.j(21, value.solarPanelsWatt)
        }
        if (value.ssidName == null) {
            statement.L(22)
        } else {
            statement.j(22, value.ssidName)
        }
        if (value.ssidPassword == null) {
            statement.L(23)
        } else {
            statement.j(23, value.ssidPassword)
        }
        if (value.unit == null) {
            statement.L(24)
        } else {
            statement.j(24, value.unit)
        }
        if (value.uuid == null) {
            statement.L(25)
        } else {
            statement.j(25, value.uuid)
        }
        val _tmp_2: Int? =
            value.isReconfigure?.let { if (it) 1 else 0 }
        if (_tmp_2 == null) {
            statement.L(26)
        } else {
            statement.u(26, _tmp_2.toLong())
        }
        val _tmp_3: Int? =
            value.isConfigured?.let { if (it) 1 else 0 }
        if (_tmp_3 == null) {
            statement.L(27)
        } else {
            statement.u(27, _tmp_3.toLong())
        }
        if (value.warrantyStartDate == null) {
            statement.L(28)
        } else {
            statement.j(28, value.warrantyStartDate)
        }
        if (value.warrantyEndDate == null) {
            statement.L(29)
        } else {
            statement.j(29, value.warrantyEndDate)
        }
        val _tmp_4: Int? =
            value.isBluetooth?.let { if (it) 1 else 0 }
        if (_tmp_4 == null) {
            statement.L(30)
        } else {
            statement.u(30, _tmp_4.toLong())
        }
        val _tmp_5: Int? =
            value.isScanningMandatory?.let { if (it) 1 else 0 }
        if (_tmp_5 == null) {
            statement.L(31)
        } else {
            statement.u(31, _tmp_5.toLong())
        }
        val _tmp_6: Int? =
            value.isSolar?.let { if (it) 1 else 0 }
        if (_tmp_6 == null) {
            statement.L(32)
        } else {
            statement.u(32, _tmp_6.toLong())
        }
        val _tmp_7: Int? =
            value.isWifi?.let { if (it) 1 else 0 }
        if (_tmp_7 == null) {
            statement.L(33)
        } else {
            statement.u(33, _tmp_7.toLong())
        }
        if (value.numberSolarPanels == null) {
            statement.L(34)
        } else {
            statement.u(34, value.numberSolarPanels.toLong())
        }
        if (value.productImage == null) {
            statement.L(35)
        } else {
            statement.j(35, value.productImage)
        }
        if (value.productManual == null) {
            statement.L(36)
        } else {
            statement.j(36, value.productManual)
        }
        if (value.productName == null) {
            statement.L(37)
        } else {
            statement.j(37, value.productName)
        }
        val _tmp_8: Int? =
            value.isSolarBundleProduct?.let { if (it) 1 else 0 }
        if (_tmp_8 == null) {
            statement.L(38)
        } else {
            statement.u(38, _tmp_8.toLong())
        }
        if (value.solarPanelWattLimit == null) {
            statement.L(39)
        } else {
            statement.u(39, value.solarPanelWattLimit.toLong())
        }
        if (value.batteryCount == null) {
            statement.L(40)
        } else {
            statement.u(40, value.batteryCount.toLong())
        }
        if (value.categoryName == null) {
            statement.L(41)
        } else {
            statement.j(41, value.categoryName)
        }
        if (value.productCode == null) {
            statement.L(42)
        } else {
            statement.j(42, value.productCode)
        }
        if (value.type == null) {
            statement.L(43)
        } else {
            statement.j(43, value.type)
        }
        if (value.categoryId == null) {
            statement.L(44)
        } else {
            statement.u(44, value.categoryId.toLong())
        }
        if (value.lastEnergySyncDate == null) {
            statement.L(45)
        } else {
            statement.j(45, value.lastEnergySyncDate)
        }
        if (value.key == null) {
            statement.L(46)
        } else {
            statement.j(46, value.key)
        }
        if (value.iv == null) {
            statement.L(47)
        } else {
            statement.j(47, value.iv)
        }
        val _tmp_9: Int? =
            value.isGeofenceOn?.let { if (it) 1 else 0 }
        if (_tmp_9 == null) {
            statement.L(48)
        } else {
            statement.u(48, _tmp_9.toLong())
        }
        if (value.geofenceRadius == null) {
            statement.L(49)
        } else {
            statement.u(49, value.geofenceRadius.toLong())
        }
        if (value.timeZone == null) {
            statement.L(50)
        } else {
            statement.j(50, value.timeZone)
        }
        if (value.timeZoneId == null) {
            statement.L(51)
        } else {
            statement.u(51, value.timeZoneId.toLong())
        }
        if (value.gmtOffset == null) {
            statement.L(52)
        } else {
            statement.j(52, value.gmtOffset)
        }
        if (value.isoCode == null) {
            statement.L(53)
        } else {
            statement.j(53, value.isoCode)
        }
        if (value.countryName == null) {
            statement.L(54)
        } else {
            statement.j(54, value.countryName)
        }
        if (value.countryId == null) {
            statement.L(55)
        } else {
            statement.u(55, value.countryId.toLong())
        }
        if (value.timeZoneCode == null) {
            statement.L(56)
        } else {
            statement.j(56, value.timeZoneCode)
        }
    }
}
