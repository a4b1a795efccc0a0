/*
 * Runs one Room query against the database held by a MyProductDaoImpl and turns every result row
 * into a MyProduct, returning them as a list. call() first opens a cursor with
 * androidx.room.util.query, then resolves each column name to an index, then walks the rows and
 * builds one MyProduct per row from those indices. The cursor and the RoomSQLiteQuery are used
 * only inside call(), and at the end of each call the finally block closes the cursor and then
 * releases the statement. Data flows one way, from the cursor into a new list, and nothing is kept
 * in the instance between calls.
 */
package app.data

import app.util.CryptoMathUtils
import java.util.concurrent.Callable
import androidx.room.RoomSQLiteQuery

// Reads every row of the query result into a MyProduct and releases the query afterwards.
class MyProductsByCategoryCallable(
    val database: MyProductDaoImpl,
    val statement: RoomSQLiteQuery
) : Callable<List<MyProduct>> {

    /**
     * Runs on the caller's thread and returns a new list on each call; a result with no rows gives
     * an empty list, never null.
     */
    override fun call(): List<MyProduct> {
        // These locals shadow the constructor properties; database here is the database field
        // inside the MyProductDaoImpl, not the DAO itself.
        val database = database.database
        // This local refers to the same RoomSQLiteQuery object as the property, so the query run
        // below and the release in the finally block both act on the statement the caller passed
        // to the constructor.
        val statement = statement

        // The cursor is obtained before the try, so if this call throws, the finally block below
        // does not run and statement.release() is not called.
        val cursor = androidx.room.util.query(database, statement, false, null)

        // The try is used as an expression: its value is listResult, and the finally block runs
        // after that value is computed but before call() returns it. If anything inside throws,
        // including one of the column lookups below, the finally block still runs and the
        // exception then leaves call() without a partial list being returned.
        return try {
            // All 56 column indices are resolved by name once, before the loop, so each row is
            // then read by position only. The result may list its columns in any order. A renamed
            // column needs the matching string changed here as well.
            val userAssetsIdIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "userAssetsId")
            // apName is one of the text columns; in the loop it is copied with getString, so the
            // stored text reaches MyProduct unchanged while SQL NULL becomes null.
            val apNameIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "apName")
            val batteryBrandIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "batteryBrand")
            // batteryCapacity is read with getString, not getInt, so its value reaches MyProduct
            // as text, and any number in it must be parsed by whoever reads the field.
            val batteryCapacityIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "batteryCapacity")
            val batteryTypeIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "batteryType")
            val batteryTypesIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "batteryTypes")
            val configIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "config")
            // For callers this is a three-state value: NULL gives null, 0 gives false, and a
            // negative value such as -1 gives true, since the test in the loop is != 0 rather than
            // > 0.
            val crmMigrateStatusIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "crmMigrateStatus")
            val dealerContactIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "dealerContact")
            val dealerNameIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "dealerName")
            val deviceCodeIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "deviceCode")
            val imagePathIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "imagePath")
            val isSharedIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "isShared")
            val latitudeIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "latitude")
            val longitudeIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "longitude")
            val macIdIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "macId")
            // productId is read with getInt but, unlike userAssetsId, only after an isNull check,
            // so a row whose productId is NULL still yields a MyProduct, with productId set to
            // null.
            val productIdIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "productId")
            val productNickNameIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "productNickName")
            val purchaseDateIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "purchaseDate")
            val serialNumberIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "serialNumber")
            // solarPanelsWatt is read as a String while solarPanelWattLimit further down is read
            // as an Int, so using the two together needs a conversion outside this class.
            val solarPanelsWattIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "solarPanelsWatt")
            val ssidNameIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "ssidName")
            // ssidPassword is copied into MyProduct exactly as the cursor returns it; this class
            // applies no transformation to the value.
            val ssidPasswordIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "ssidPassword")
            val unitIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "unit")
            val uuidIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "uuid")
            // isReconfigure and isConfigured come from two separate columns, each mapped on its
            // own, so nothing here keeps them consistent with each other; a row may give both true
            // or both false.
            val isReconfigureIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "isReconfigure")
            val isConfiguredIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "isConfigured")
            val warrantyStartDateIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "warrantyStartDate")
            val warrantyEndDateIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "warrantyEndDate")
            val isBluetoothIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "isBluetooth")
            val isScanningMandatoryIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "isScanningMandatory")
            val isSolarIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "isSolar")
            val isWifiIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "isWifi")
            // Apart from userAssetsId and productId, the columns read as plain numbers are
            // numberSolarPanels, solarPanelWattLimit, batteryCount, categoryId, geofenceRadius,
            // timeZoneId and countryId; each goes through getInt after its NULL check, with no
            // comparison against zero.
            val numberSolarPanelsIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "numberSolarPanels")
            val productImageIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "productImage")
            val productManualIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "productManual")
            val productNameIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "productName")
            val isSolarBundleProductIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "isSolarBundleProduct")
            val solarPanelWattLimitIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "solarPanelWattLimit")
            val batteryCountIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "batteryCount")
            // categoryName and categoryId are read from the same row and stored side by side as
            // they come; this class does not look up one from the other or check that they match.
            val categoryNameIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "categoryName")
            val productCodeIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "productCode")
            val typeIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "type")
            val categoryIdIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "categoryId")
            val lastEnergySyncDateIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "lastEnergySyncDate")
            // key and iv are each read with getString and copied into MyProduct unchanged; this
            // class does nothing else with either value.
            val keyIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "key")
            val ivIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "iv")
            val isGeofenceOnIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "isGeofenceOn")
            val geofenceRadiusIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "geofenceRadius")
            // timeZone, timeZoneId and timeZoneCode come from three separate columns, read as
            // String, Int and String respectively, and are not checked against each other.
            val timeZoneIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "timeZone")
            val timeZoneIdIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "timeZoneId")
            val gmtOffsetIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "gmtOffset")
            val isoCodeIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "isoCode")
            val countryNameIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "countryName")
            val countryIdIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "countryId")
            // This is the last lookup. The loop below reads exactly the 56 indices resolved here
            // and no other column, so a column that the query returns but that is not listed here
            // never reaches MyProduct.
            val timeZoneCodeIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "timeZoneCode")

            // Sized from the cursor's row count so the list does not regrow while filling; with
            // zero rows it stays empty.
            val listResult = ArrayList<MyProduct>(cursor.count)

            // Starting from the cursor's initial position, moveToNext visits each row once in
            // query order and returns false at once for an empty result.
            while (cursor.moveToNext()) {

                // userAssetsId is the only column read without a NULL check, so id is always set.
                // Every other column maps SQL NULL to a null field. Boolean fields are stored as
                // integers, and any non-zero value counts as true: 0 gives false, while 1 and 2
                // both give true. latitude, longitude, gmtOffset and the date fields stay strings
                // and are not parsed.
                listResult.add(
                    MyProduct(
                        userAssetsId = cursor.getInt(userAssetsIdIndex),
                        apName = if (cursor.isNull(apNameIndex)) null else cursor.getString(apNameIndex),
                        batteryBrand = if (cursor.isNull(batteryBrandIndex)) null else cursor.getString(batteryBrandIndex),
                        batteryCapacity = if (cursor.isNull(batteryCapacityIndex)) null else cursor.getString(batteryCapacityIndex),
                        batteryType = if (cursor.isNull(batteryTypeIndex)) null else cursor.getString(batteryTypeIndex),
                        batteryTypes = if (cursor.isNull(batteryTypesIndex)) null else cursor.getString(batteryTypesIndex),
                        config = if (cursor.isNull(configIndex)) null else cursor.getString(configIndex),
                        crmMigrateStatus = if (cursor.isNull(crmMigrateStatusIndex)) null else cursor.getInt(crmMigrateStatusIndex) != 0,
                        dealerContact = if (cursor.isNull(dealerContactIndex)) null else cursor.getString(dealerContactIndex),
                        dealerName = if (cursor.isNull(dealerNameIndex)) null else cursor.getString(dealerNameIndex),
                        deviceCode = if (cursor.isNull(deviceCodeIndex)) null else cursor.getString(deviceCodeIndex),
                        imagePath = if (cursor.isNull(imagePathIndex)) null else cursor.getString(imagePathIndex),
                        isShared = if (cursor.isNull(isSharedIndex)) null else cursor.getInt(isSharedIndex) != 0,
                        latitude = if (cursor.isNull(latitudeIndex)) null else cursor.getString(latitudeIndex),
                        longitude = if (cursor.isNull(longitudeIndex)) null else cursor.getString(longitudeIndex),
                        macId = if (cursor.isNull(macIdIndex)) null else cursor.getString(macIdIndex),
                        productId = if (cursor.isNull(productIdIndex)) null else cursor.getInt(productIdIndex),
                        productNickName = if (cursor.isNull(productNickNameIndex)) null else cursor.getString(productNickNameIndex),
                        purchaseDate = if (cursor.isNull(purchaseDateIndex)) null else cursor.getString(purchaseDateIndex),
                        serialNumber = if (cursor.isNull(serialNumberIndex)) null else cursor.getString(serialNumberIndex),
                        solarPanelsWatt = if (cursor.isNull(solarPanelsWattIndex)) null else cursor.getString(solarPanelsWattIndex),
                        ssidName = if (cursor.isNull(ssidNameIndex)) null else cursor.getString(ssidNameIndex),
                        ssidPassword = if (cursor.isNull(ssidPasswordIndex)) null else cursor.getString(ssidPasswordIndex),
                        unit = if (cursor.isNull(unitIndex)) null else cursor.getString(unitIndex),
                        uuid = if (cursor.isNull(uuidIndex)) null else cursor.getString(uuidIndex),
                        isReconfigure = if (cursor.isNull(isReconfigureIndex)) null else cursor.getInt(isReconfigureIndex) != 0,
                        isConfigured = if (cursor.isNull(isConfiguredIndex)) null else cursor.getInt(isConfiguredIndex) != 0,
                        warrantyStartDate = if (cursor.isNull(warrantyStartDateIndex)) null else cursor.getString(warrantyStartDateIndex),
                        warrantyEndDate = if (cursor.isNull(warrantyEndDateIndex)) null else cursor.getString(warrantyEndDateIndex),
                        isBluetooth = if (cursor.isNull(isBluetoothIndex)) null else cursor.getInt(isBluetoothIndex) != 0,
                        isScanningMandatory = if (cursor.isNull(isScanningMandatoryIndex)) null else cursor.getInt(isScanningMandatoryIndex) != 0,
                        isSolar = if (cursor.isNull(isSolarIndex)) null else cursor.getInt(isSolarIndex) != 0,
                        isWifi = if (cursor.isNull(isWifiIndex)) null else cursor.getInt(isWifiIndex) != 0,
                        numberSolarPanels = if (cursor.isNull(numberSolarPanelsIndex)) null else cursor.getInt(numberSolarPanelsIndex),
                        productImage = if (cursor.isNull(productImageIndex)) null else cursor.getString(productImageIndex),
                        productManual = if (cursor.isNull(productManualIndex)) null else cursor.getString(productManualIndex),
                        productName = if (cursor.isNull(productNameIndex)) null else cursor.getString(productNameIndex),
                        isSolarBundleProduct = if (cursor.isNull(isSolarBundleProductIndex)) null else cursor.getInt(isSolarBundleProductIndex) != 0,
                        solarPanelWattLimit = if (cursor.isNull(solarPanelWattLimitIndex)) null else cursor.getInt(solarPanelWattLimitIndex),
                        batteryCount = if (cursor.isNull(batteryCountIndex)) null else cursor.getInt(batteryCountIndex),
                        categoryName = if (cursor.isNull(categoryNameIndex)) null else cursor.getString(categoryNameIndex),
                        productCode = if (cursor.isNull(productCodeIndex)) null else cursor.getString(productCodeIndex),
                        type = if (cursor.isNull(typeIndex)) null else cursor.getString(typeIndex),
                        categoryId = if (cursor.isNull(categoryIdIndex)) null else cursor.getInt(categoryIdIndex),
                        lastEnergySyncDate = if (cursor.isNull(lastEnergySyncDateIndex)) null else cursor.getString(lastEnergySyncDateIndex),
                        key = if (cursor.isNull(keyIndex)) null else cursor.getString(keyIndex),
                        iv = if (cursor.isNull(ivIndex)) null else cursor.getString(ivIndex),
                        isGeofenceOn = if (cursor.isNull(isGeofenceOnIndex)) null else cursor.getInt(isGeofenceOnIndex) != 0,
                        geofenceRadius = if (cursor.isNull(geofenceRadiusIndex)) null else cursor.getInt(geofenceRadiusIndex),
                        timeZone = if (cursor.isNull(timeZoneIndex)) null else cursor.getString(timeZoneIndex),
                        timeZoneId = if (cursor.isNull(timeZoneIdIndex)) null else cursor.getInt(timeZoneIdIndex),
                        gmtOffset = if (cursor.isNull(gmtOffsetIndex)) null else cursor.getString(gmtOffsetIndex),
                        isoCode = if (cursor.isNull(isoCodeIndex)) null else cursor.getString(isoCodeIndex),
                        countryName = if (cursor.isNull(countryNameIndex)) null else cursor.getString(countryNameIndex),
                        countryId = if (cursor.isNull(countryIdIndex)) null else cursor.getInt(countryIdIndex),
                        timeZoneCode = if (cursor.isNull(timeZoneCodeIndex)) null else cursor.getString(timeZoneCodeIndex)

                    )
                )
            }
            // Rows appear in the order the cursor returned them.
            listResult
        } finally {
            // Runs whether the loop finished or a read threw; the cursor is closed before
            // statement.release() is called.
            cursor.close()
            // The finally block runs its steps in order, so release is reached only if
            // cursor.close() above returns normally; an exception thrown by close skips it.
            statement.release()
        }
    }
}
