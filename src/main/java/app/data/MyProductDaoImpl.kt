/*
 * Implements MyProductDao on a RoomDatabase and hands every operation to CoroutinesRoom.execute,
 * so each call suspends until its work finishes. Reads acquire a RoomSQLiteQuery and bind any
 * single argument with bindLong. They then open a cursor inside a Callable, which turns rows into
 * MyProduct objects and closes the cursor and releases the query before returning. The writes
 * insert and deleteByUserAssetsId use the adapter and the delete statement held in this object's
 * fields, and each runs inside its own beginTransaction and endTransaction pair. deleteAll hands
 * its work to ClearCallable, while getByCategory and count leave cursor handling to
 * MyProductsByCategoryCallable and NullableIntQuery.
 */
package app.data

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.CoroutinesRoom

/**
 * Reads and writes my_products_table for MyProductDao. Every full-row read maps all 56 columns
 * into MyProduct by position, and ProductInsertionAdapter writes the same 56 columns. A schema
 * change therefore has to touch four places together: the column lookups, the per-column reads,
 * the MyProduct calls and the insert statement.
 */
class MyProductDaoImpl
    (
    val database: RoomDatabase,
): MyProductDao {

    // Assigned in the init block below rather than inline. Kotlin runs property initializers and
    // init blocks in declaration order, so deleteAllQuery and deleteByIdQuery are built first. All
    // three need only database, so the order has no effect on behaviour.
    val insertionAdapter: ProductInsertionAdapter
    val deleteAllQuery = ProductDeleteAllQuery(database)
    // Created once with this DAO and kept for its whole lifetime. deleteByUserAssetsId borrows its
    // statement with acquire() and hands it back with release() on every call, so repeated deletes
    // go through this one object and do not build a fresh statement each time.
    val deleteByIdQuery = ProductDeleteByIdQuery(database)

    init {
        // Constructed once per DAO, so every insert call below goes through this same adapter
        // instance and not a new one per product. It needs only database, which the primary
        // constructor has already stored by the time this block runs.
        insertionAdapter = ProductInsertionAdapter(database)
    }


    // No SQL is built here; the work is handed to ClearCallable together with this
    // DAO.
    override suspend fun deleteAll() {
      // Passing true asks CoroutinesRoom for Room's transaction executor rather than its query
      // executor. This method then suspends until ClearCallable returns, and the Unit result tells
      // a caller only that the work completed. Any exception thrown inside ClearCallable
      // propagates out of deleteAll unchanged.
      CoroutinesRoom.execute(database, true, ClearCallable(this))
    }


    // Returns every row as a MyProduct. The query has no ORDER BY, so the list order is whatever
    // SQLite yields. An empty table gives an empty list, never null.
    override suspend fun getAll(): List<MyProduct> {
        // The leading 0 equals the number of ? placeholders in the SQL. The parameterised queries
        // below pass 1 for their single placeholder.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM my_products_table", 0)
        // A new signal is made for each call. CoroutinesRoom cancels it when the coroutine waiting
        // on getAll is cancelled while the read is still pending, so cancelling one call never
        // touches another call's signal.
        val cancellationSignal: CancellationSignal = CancellationSignal()
        // With false as the second argument, CoroutinesRoom is asked for its query executor, not
        // the transaction executor. getAll suspends until the Callable returns the finished list
        // or throws, and any exception raised while reading reaches the caller of getAll as is.
        return CoroutinesRoom.execute(
            database,
            false,
            cancellationSignal,
            Callable<List<MyProduct>> {
                // run only groups the statements. The return@Callable further down exits the whole
                // Callable lambda from inside this block, and Kotlin still runs the finally before
                // the value leaves. The cursor is therefore already closed by the time execute
                // receives the list.
                run {
                    // The cursor is opened inside the Callable, so it lives only while this block
                    // runs, and the finally below closes it.
                    val _cursor: Cursor = androidx.room.util.query(database, _statement, false, null)
                    // The try opens right after the cursor exists. Every later failure, including
                    // a missing column during the index lookups just below, therefore reaches the
                    // finally that closes the cursor and releases the query.
                    try {
                        // Each index is fetched once, from its column name, before any row is
                        // read, and then reused for every row. SELECT * supplies every one of
                        // these names.
                        val userAssetsidIndex: Int =
                            getColumnIndexOrThrow(_cursor, "userAssetsId")
                        // getColumnIndexOrThrow throws an IllegalArgumentException for a name the
                        // cursor does not have. If my_products_table lacks any one of these
                        // columns, the whole read fails before a single row is mapped, instead of
                        // returning objects with silently empty fields.
                        val apNameIndex: Int = getColumnIndexOrThrow(_cursor, "apName")
                        // Each index comes from a name, so the physical column order of the table
                        // does not have to match the order of these lookups or of MyProduct's
                        // constructor. A column that moves position in the schema still resolves
                        // correctly.
                        val batteryBrandIndex: Int =
                            getColumnIndexOrThrow(_cursor, "batteryBrand")
                        val batteryCapacityIndex: Int =
                            getColumnIndexOrThrow(_cursor, "batteryCapacity")
                        val batteryTypeIndex: Int =
                            getColumnIndexOrThrow(_cursor, "batteryType")
                        val batteryTypesIndex: Int =
                            getColumnIndexOrThrow(_cursor, "batteryTypes")
                        val configIndex: Int = getColumnIndexOrThrow(_cursor, "config")
                        val crmMigrateStatusIndex: Int =
                            getColumnIndexOrThrow(_cursor, "crmMigrateStatus")
                        val dealerContactIndex: Int =
                            getColumnIndexOrThrow(_cursor, "dealerContact")
                        val dealerNameIndex: Int =
                            getColumnIndexOrThrow(_cursor, "dealerName")
                        val deviceCodeIndex: Int =
                            getColumnIndexOrThrow(_cursor, "deviceCode")
                        val imagePathIndex: Int =
                            getColumnIndexOrThrow(_cursor, "imagePath")
                        val isSharedIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isShared")
                        val latitudeIndex: Int =
                            getColumnIndexOrThrow(_cursor, "latitude")
                        val longitudeIndex: Int =
                            getColumnIndexOrThrow(_cursor, "longitude")
                        val macIdIndex: Int = getColumnIndexOrThrow(_cursor, "macId")
                        val productIdIndex: Int =
                            getColumnIndexOrThrow(_cursor, "productId")
                        val productNickNameIndex: Int =
                            getColumnIndexOrThrow(_cursor, "productNickName")
                        val purchaseDateIndex: Int =
                            getColumnIndexOrThrow(_cursor, "purchaseDate")
                        val serialNumberIndex: Int =
                            getColumnIndexOrThrow(_cursor, "serialNumber")
                        val solarPanelsWattIndex: Int =
                            getColumnIndexOrThrow(_cursor, "solarPanelsWatt")
                        val ssidNameIndex: Int = getColumnIndexOrThrow(_cursor, "ssidName")
                        val ssidPasswordIndex: Int =
                            getColumnIndexOrThrow(_cursor, "ssidPassword")
                        val unitIndex: Int = getColumnIndexOrThrow(_cursor, "unit")
                        val uuidIndex: Int = getColumnIndexOrThrow(_cursor, "uuid")
                        val isReconfigureIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isReconfigure")
                        val isConfiguredIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isConfigured")
                        val warrantyStartDateIndex: Int =
                            getColumnIndexOrThrow(_cursor, "warrantyStartDate")
                        val warrantyEndDateIndex: Int =
                            getColumnIndexOrThrow(_cursor, "warrantyEndDate")
                        val isBluetoothIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isBluetooth")
                        val isScanningMandatoryIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isScanningMandatory")
                        val isSolarIndex: Int = getColumnIndexOrThrow(_cursor, "isSolar")
                        val isWifiIndex: Int = getColumnIndexOrThrow(_cursor, "isWifi")
                        val numberSolarPanelsIndex: Int =
                            getColumnIndexOrThrow(_cursor, "numberSolarPanels")
                        val productImageIndex: Int =
                            getColumnIndexOrThrow(_cursor, "productImage")
                        val productManualIndex: Int =
                            getColumnIndexOrThrow(_cursor, "productManual")
                        val productNameIndex: Int =
                            getColumnIndexOrThrow(_cursor, "productName")
                        val isSolarBundleProductIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isSolarBundleProduct")
                        val solarPanelWattLimitIndex: Int =
                            getColumnIndexOrThrow(_cursor, "solarPanelWattLimit")
                        val batteryCountIndex: Int =
                            getColumnIndexOrThrow(_cursor, "batteryCount")
                        val categoryNameIndex: Int =
                            getColumnIndexOrThrow(_cursor, "categoryName")
                        val productCodeIndex: Int =
                            getColumnIndexOrThrow(_cursor, "productCode")
                        val typeIndex: Int = getColumnIndexOrThrow(_cursor, "type")
                        val categoryIdIndex: Int =
                            getColumnIndexOrThrow(_cursor, "categoryId")
                        val lastEnergySyncDateIndex: Int =
                            getColumnIndexOrThrow(_cursor, "lastEnergySyncDate")
                        val keyIndex: Int = getColumnIndexOrThrow(_cursor, "key")
                        val ivIndex: Int = getColumnIndexOrThrow(_cursor, "iv")
                        val isGeofenceOnIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isGeofenceOn")
                        val geofenceRadiusIndex: Int =
                            getColumnIndexOrThrow(_cursor, "geofenceRadius")
                        val timeZoneIndex: Int = getColumnIndexOrThrow(_cursor, "timeZone")
                        val timeZoneIdIndex: Int =
                            getColumnIndexOrThrow(_cursor, "timeZoneId")
                        val gmtOffsetIndex: Int =
                            getColumnIndexOrThrow(_cursor, "gmtOffset")
                        val isoCodeIndex: Int = getColumnIndexOrThrow(_cursor, "isoCode")
                        val countryNameIndex: Int =
                            getColumnIndexOrThrow(_cursor, "countryName")
                        val countryIdIndex: Int =
                            getColumnIndexOrThrow(_cursor, "countryId")
                        // This is the last lookup, and from here on only the stored index values
                        // are used. To rename a column in the table, change its string here and in
                        // the matching list in getByUserAssetsId, otherwise the stale name throws
                        // during lookup.
                        val timeZoneCodeIndex: Int =
                            getColumnIndexOrThrow(_cursor, "timeZoneCode")
                        // Presized to the row count so that adding every row never regrows the
                        // list. Zero rows gives an empty list.
                        val _result: MutableList<MyProduct> =
                            ArrayList<MyProduct>(_cursor.getCount())
                        // The cursor starts before the first row, so the first moveToNext lands on
                        // row one and the loop ends after the last row. No row is skipped or read
                        // twice.
                        while (_cursor.moveToNext()) {
                            // _item is declared without a value and assigned exactly once, after
                            // every column of the row has been read. Kotlin's definite-assignment
                            // check rejects any path that would reach _result.add with _item still
                            // unset.
                            val _item: MyProduct
                            // Read with no null check because this field is a non-null Int. Every
                            // column after it may hold NULL.
                            val _tmpUserAssetsId: Int
                            // A stored NULL is not detected on this line. Cursor leaves the result
                            // of getInt on a NULL value to its implementation, so this non-null
                            // field relies on userAssetsId never holding NULL in any row.
                            _tmpUserAssetsId = _cursor.getInt(userAssetsidIndex)
                            // isNull is tested before every nullable read so a stored NULL comes
                            // back as Kotlin null. For the Int? columns this matters most, because
                            // getInt has no way to return null.
                            val _tmpApName: String?
                            if (_cursor.isNull(apNameIndex)) {
                                // Only SQL NULL reaches this branch. A stored empty string fails
                                // isNull and comes back from getString as an empty string, so ""
                                // and null stay distinct in the resulting MyProduct.
                                _tmpApName = null
                            } else {
                                _tmpApName = _cursor.getString(apNameIndex)
                            }
                            val _tmpBatteryBrand: String?
                            if (_cursor.isNull(batteryBrandIndex)) {
                                _tmpBatteryBrand = null
                            } else {
                                _tmpBatteryBrand = _cursor.getString(batteryBrandIndex)
                            }
                            val _tmpBatteryCapacity: String?
                            if (_cursor.isNull(batteryCapacityIndex)) {
                                _tmpBatteryCapacity = null
                            } else {
                                // Read as text with getString. If the column holds an integer,
                                // SQLite returns its text form, so a stored 100 reaches MyProduct
                                // as "100". No parsing, unit handling or range check happens
                                // anywhere in this DAO.
                                _tmpBatteryCapacity = _cursor.getString(batteryCapacityIndex)
                            }
                            val _tmpBatteryType: String?
                            if (_cursor.isNull(batteryTypeIndex)) {
                                _tmpBatteryType = null
                            } else {
                                _tmpBatteryType = _cursor.getString(batteryTypeIndex)
                            }
                            val _tmpBatteryTypes: String?
                            if (_cursor.isNull(batteryTypesIndex)) {
                                _tmpBatteryTypes = null
                            } else {
                                _tmpBatteryTypes = _cursor.getString(batteryTypesIndex)
                            }
                            val _tmpConfig: String?
                            if (_cursor.isNull(configIndex)) {
                                _tmpConfig = null
                            } else {
                                _tmpConfig = _cursor.getString(configIndex)
                            }
                            // Booleans are stored as integers. NULL gives null, 0 gives false, and
                            // any other value gives true: 1 and 2 both read as true.
                            // ProductInsertionAdapter only ever writes 0 or 1.
                            val _tmpCrmMigrateStatus: Boolean?
                            val _tmp: Int?
                            if (_cursor.isNull(crmMigrateStatusIndex)) {
                                _tmp = null
                            } else {
                                // _tmp is an Int? kept apart from the Boolean, so the NULL test
                                // and the integer-to-Boolean step are separate. _tmp_1 through
                                // _tmp_9 repeat this same two-step pattern for each later Boolean
                                // column, one temporary per column.
                                _tmp = _cursor.getInt(crmMigrateStatusIndex)
                            }
                            if (_tmp == null) {
                                _tmpCrmMigrateStatus = null
                            } else {
                                _tmpCrmMigrateStatus = _tmp != 0
                            }
                            val _tmpDealerContact: String?
                            if (_cursor.isNull(dealerContactIndex)) {
                                _tmpDealerContact = null
                            } else {
                                _tmpDealerContact = _cursor.getString(dealerContactIndex)
                            }
                            val _tmpDealerName: String?
                            if (_cursor.isNull(dealerNameIndex)) {
                                _tmpDealerName = null
                            } else {
                                _tmpDealerName = _cursor.getString(dealerNameIndex)
                            }
                            val _tmpDeviceCode: String?
                            if (_cursor.isNull(deviceCodeIndex)) {
                                _tmpDeviceCode = null
                            } else {
                                _tmpDeviceCode = _cursor.getString(deviceCodeIndex)
                            }
                            val _tmpImagePath: String?
                            if (_cursor.isNull(imagePathIndex)) {
                                _tmpImagePath = null
                            } else {
                                _tmpImagePath = _cursor.getString(imagePathIndex)
                            }
                            val _tmpIsShared: Boolean?
                            val _tmp_1: Int?
                            if (_cursor.isNull(isSharedIndex)) {
                                _tmp_1 = null
                            } else {
                                _tmp_1 = _cursor.getInt(isSharedIndex)
                            }
                            if (_tmp_1 == null) {
                                _tmpIsShared = null
                            } else {
                                _tmpIsShared = _tmp_1 != 0
                            }
                            val _tmpLatitude: String?
                            if (_cursor.isNull(latitudeIndex)) {
                                _tmpLatitude = null
                            } else {
                                // Latitude is carried as String?, not as a number. A REAL stored
                                // in this column would come back as SQLite's text rendering of it,
                                // and no rounding, range check or parsing happens before the value
                                // reaches MyProduct. Longitude below is treated the same way.
                                _tmpLatitude = _cursor.getString(latitudeIndex)
                            }
                            val _tmpLongitude: String?
                            if (_cursor.isNull(longitudeIndex)) {
                                _tmpLongitude = null
                            } else {
                                _tmpLongitude = _cursor.getString(longitudeIndex)
                            }
                            val _tmpMacId: String?
                            if (_cursor.isNull(macIdIndex)) {
                                _tmpMacId = null
                            } else {
                                _tmpMacId = _cursor.getString(macIdIndex)
                            }
                            // Int? columns keep NULL distinct from 0, so a missing productId stays
                            // null instead of becoming 0.
                            val _tmpProductId: Int?
                            if (_cursor.isNull(productIdIndex)) {
                                _tmpProductId = null
                            } else {
                                _tmpProductId = _cursor.getInt(productIdIndex)
                            }
                            val _tmpProductNickName: String?
                            if (_cursor.isNull(productNickNameIndex)) {
                                _tmpProductNickName = null
                            } else {
                                _tmpProductNickName = _cursor.getString(productNickNameIndex)
                            }
                            val _tmpPurchaseDate: String?
                            if (_cursor.isNull(purchaseDateIndex)) {
                                // This date, the two warranty dates and lastEnergySyncDate are all
                                // String?. They pass through as stored: this DAO neither parses
                                // them nor checks their format, so any text in the column reaches
                                // MyProduct unchanged, and an unreadable date surfaces only where
                                // the value is later used.
                                _tmpPurchaseDate = null
                            } else {
                                _tmpPurchaseDate = _cursor.getString(purchaseDateIndex)
                            }
                            val _tmpSerialNumber: String?
                            if (_cursor.isNull(serialNumberIndex)) {
                                _tmpSerialNumber = null
                            } else {
                                _tmpSerialNumber = _cursor.getString(serialNumberIndex)
                            }
                            val _tmpSolarPanelsWatt: String?
                            if (_cursor.isNull(solarPanelsWattIndex)) {
                                _tmpSolarPanelsWatt = null
                            } else {
                                _tmpSolarPanelsWatt = _cursor.getString(solarPanelsWattIndex)
                            }
                            val _tmpSsidName: String?
                            if (_cursor.isNull(ssidNameIndex)) {
                                _tmpSsidName = null
                            } else {
                                _tmpSsidName = _cursor.getString(ssidNameIndex)
                            }
                            val _tmpSsidPassword: String?
                            if (_cursor.isNull(ssidPasswordIndex)) {
                                _tmpSsidPassword = null
                            } else {
                                _tmpSsidPassword = _cursor.getString(ssidPasswordIndex)
                            }
                            val _tmpUnit: String?
                            if (_cursor.isNull(unitIndex)) {
                                _tmpUnit = null
                            } else {
                                _tmpUnit = _cursor.getString(unitIndex)
                            }
                            val _tmpUuid: String?
                            if (_cursor.isNull(uuidIndex)) {
                                _tmpUuid = null
                            } else {
                                _tmpUuid = _cursor.getString(uuidIndex)
                            }
                            val _tmpIsReconfigure: Boolean?
                            val _tmp_2: Int?
                            if (_cursor.isNull(isReconfigureIndex)) {
                                _tmp_2 = null
                            } else {
                                _tmp_2 = _cursor.getInt(isReconfigureIndex)
                            }
                            if (_tmp_2 == null) {
                                _tmpIsReconfigure = null
                            } else {
                                _tmpIsReconfigure = _tmp_2 != 0
                            }
                            val _tmpIsConfigured: Boolean?
                            val _tmp_3: Int?
                            if (_cursor.isNull(isConfiguredIndex)) {
                                _tmp_3 = null
                            } else {
                                _tmp_3 = _cursor.getInt(isConfiguredIndex)
                            }
                            if (_tmp_3 == null) {
                                _tmpIsConfigured = null
                            } else {
                                _tmpIsConfigured = _tmp_3 != 0
                            }
                            val _tmpWarrantyStartDate: String?
                            if (_cursor.isNull(warrantyStartDateIndex)) {
                                _tmpWarrantyStartDate = null
                            } else {
                                _tmpWarrantyStartDate = _cursor.getString(warrantyStartDateIndex)
                            }
                            val _tmpWarrantyEndDate: String?
                            if (_cursor.isNull(warrantyEndDateIndex)) {
                                _tmpWarrantyEndDate = null
                            } else {
                                _tmpWarrantyEndDate = _cursor.getString(warrantyEndDateIndex)
                            }
                            val _tmpIsBluetooth: Boolean?
                            val _tmp_4: Int?
                            if (_cursor.isNull(isBluetoothIndex)) {
                                _tmp_4 = null
                            } else {
                                _tmp_4 = _cursor.getInt(isBluetoothIndex)
                            }
                            if (_tmp_4 == null) {
                                _tmpIsBluetooth = null
                            } else {
                                _tmpIsBluetooth = _tmp_4 != 0
                            }
                            val _tmpIsScanningMandatory: Boolean?
                            val _tmp_5: Int?
                            if (_cursor.isNull(isScanningMandatoryIndex)) {
                                _tmp_5 = null
                            } else {
                                _tmp_5 = _cursor.getInt(isScanningMandatoryIndex)
                            }
                            if (_tmp_5 == null) {
                                _tmpIsScanningMandatory = null
                            } else {
                                _tmpIsScanningMandatory = _tmp_5 != 0
                            }
                            val _tmpIsSolar: Boolean?
                            val _tmp_6: Int?
                            if (_cursor.isNull(isSolarIndex)) {
                                _tmp_6 = null
                            } else {
                                _tmp_6 = _cursor.getInt(isSolarIndex)
                            }
                            if (_tmp_6 == null) {
                                _tmpIsSolar = null
                            } else {
                                _tmpIsSolar = _tmp_6 != 0
                            }
                            val _tmpIsWifi: Boolean?
                            val _tmp_7: Int?
                            if (_cursor.isNull(isWifiIndex)) {
                                _tmp_7 = null
                            } else {
                                _tmp_7 = _cursor.getInt(isWifiIndex)
                            }
                            if (_tmp_7 == null) {
                                _tmpIsWifi = null
                            } else {
                                _tmpIsWifi = _tmp_7 != 0
                            }
                            val _tmpNumberSolarPanels: Int?
                            if (_cursor.isNull(numberSolarPanelsIndex)) {
                                _tmpNumberSolarPanels = null
                            } else {
                                _tmpNumberSolarPanels = _cursor.getInt(numberSolarPanelsIndex)
                            }
                            val _tmpProductImage: String?
                            if (_cursor.isNull(productImageIndex)) {
                                _tmpProductImage = null
                            } else {
                                _tmpProductImage = _cursor.getString(productImageIndex)
                            }
                            val _tmpProductManual: String?
                            if (_cursor.isNull(productManualIndex)) {
                                _tmpProductManual = null
                            } else {
                                _tmpProductManual = _cursor.getString(productManualIndex)
                            }
                            val _tmpProductName: String?
                            if (_cursor.isNull(productNameIndex)) {
                                _tmpProductName = null
                            } else {
                                _tmpProductName = _cursor.getString(productNameIndex)
                            }
                            val _tmpIsSolarBundleProduct: Boolean?
                            val _tmp_8: Int?
                            if (_cursor.isNull(isSolarBundleProductIndex)) {
                                _tmp_8 = null
                            } else {
                                _tmp_8 = _cursor.getInt(isSolarBundleProductIndex)
                            }
                            if (_tmp_8 == null) {
                                _tmpIsSolarBundleProduct = null
                            } else {
                                _tmpIsSolarBundleProduct = _tmp_8 != 0
                            }
                            val _tmpSolarPanelWattLimit: Int?
                            if (_cursor.isNull(solarPanelWattLimitIndex)) {
                                _tmpSolarPanelWattLimit = null
                            } else {
                                // solarPanelWattLimit is read as Int?, while solarPanelsWatt above
                                // is read as String?. Code that compares the two must convert one
                                // of them first, and each keeps its own NULL, so either can be
                                // null while the other is set.
                                _tmpSolarPanelWattLimit = _cursor.getInt(solarPanelWattLimitIndex)
                            }
                            val _tmpBatteryCount: Int?
                            if (_cursor.isNull(batteryCountIndex)) {
                                _tmpBatteryCount = null
                            } else {
                                _tmpBatteryCount = _cursor.getInt(batteryCountIndex)
                            }
                            val _tmpCategoryName: String?
                            if (_cursor.isNull(categoryNameIndex)) {
                                _tmpCategoryName = null
                            } else {
                                _tmpCategoryName = _cursor.getString(categoryNameIndex)
                            }
                            val _tmpProductCode: String?
                            if (_cursor.isNull(productCodeIndex)) {
                                _tmpProductCode = null
                            } else {
                                _tmpProductCode = _cursor.getString(productCodeIndex)
                            }
                            val _tmpType: String?
                            if (_cursor.isNull(typeIndex)) {
                                _tmpType = null
                            } else {
                                _tmpType = _cursor.getString(typeIndex)
                            }
                            val _tmpCategoryId: Int?
                            if (_cursor.isNull(categoryIdIndex)) {
                                _tmpCategoryId = null
                            } else {
                                // This is the column that getByCategory filters on. A row whose
                                // categoryId is NULL maps to null here and still appears in
                                // getAll's list, even though no getByCategory call can ever return
                                // that row.
                                _tmpCategoryId = _cursor.getInt(categoryIdIndex)
                            }
                            val _tmpLastEnergySyncDate: String?
                            if (_cursor.isNull(lastEnergySyncDateIndex)) {
                                _tmpLastEnergySyncDate = null
                            } else {
                                _tmpLastEnergySyncDate = _cursor.getString(lastEnergySyncDateIndex)
                            }
                            val _tmpKey: String?
                            if (_cursor.isNull(keyIndex)) {
                                _tmpKey = null
                            } else {
                                // The key and iv columns are read as plain text and handed to
                                // MyProduct exactly as stored. Nothing in this DAO decodes, checks
                                // or transforms either value, and a NULL in either comes back as
                                // null.
                                _tmpKey = _cursor.getString(keyIndex)
                            }
                            val _tmpIv: String?
                            if (_cursor.isNull(ivIndex)) {
                                _tmpIv = null
                            } else {
                                _tmpIv = _cursor.getString(ivIndex)
                            }
                            val _tmpIsGeofenceOn: Boolean?
                            val _tmp_9: Int?
                            if (_cursor.isNull(isGeofenceOnIndex)) {
                                _tmp_9 = null
                            } else {
                                _tmp_9 = _cursor.getInt(isGeofenceOnIndex)
                            }
                            // Same mapping as the other Boolean columns, written with let: null
                            // stays null and any non-zero value is true.
                            _tmpIsGeofenceOn = _tmp_9?.let { it != 0 }
                            val _tmpGeofenceRadius: Int?
                            if (_cursor.isNull(geofenceRadiusIndex)) {
                                _tmpGeofenceRadius = null
                            } else {
                                _tmpGeofenceRadius = _cursor.getInt(geofenceRadiusIndex)
                            }
                            val _tmpTimeZone: String?
                            if (_cursor.isNull(timeZoneIndex)) {
                                _tmpTimeZone = null
                            } else {
                                _tmpTimeZone = _cursor.getString(timeZoneIndex)
                            }
                            val _tmpTimeZoneId: Int?
                            if (_cursor.isNull(timeZoneIdIndex)) {
                                _tmpTimeZoneId = null
                            } else {
                                // timeZoneId is an Int?, while timeZone, gmtOffset and
                                // timeZoneCode are String?. Each has its own NULL test, so a row
                                // can carry any subset of these time-zone values and the rest stay
                                // null. No check here ties them to one another.
                                _tmpTimeZoneId = _cursor.getInt(timeZoneIdIndex)
                            }
                            val _tmpGmtOffset: String?
                            if (_cursor.isNull(gmtOffsetIndex)) {
                                _tmpGmtOffset = null
                            } else {
                                _tmpGmtOffset = _cursor.getString(gmtOffsetIndex)
                            }
                            val _tmpIsoCode: String?
                            if (_cursor.isNull(isoCodeIndex)) {
                                _tmpIsoCode = null
                            } else {
                                _tmpIsoCode = _cursor.getString(isoCodeIndex)
                            }
                            val _tmpCountryName: String?
                            if (_cursor.isNull(countryNameIndex)) {
                                _tmpCountryName = null
                            } else {
                                _tmpCountryName = _cursor.getString(countryNameIndex)
                            }
                            val _tmpCountryId: Int?
                            if (_cursor.isNull(countryIdIndex)) {
                                _tmpCountryId = null
                            } else {
                                _tmpCountryId = _cursor.getInt(countryIdIndex)
                            }
                            val _tmpTimeZoneCode: String?
                            if (_cursor.isNull(timeZoneCodeIndex)) {
                                _tmpTimeZoneCode = null
                            } else {
                                // This is the last column read for this row. Every _tmp value now
                                // holds either the column's value or null. None of these reads
                                // moves the cursor, so the whole row comes from the position that
                                // moveToNext selected.
                                _tmpTimeZoneCode = _cursor.getString(timeZoneCodeIndex)
                            }
                            // The arguments are positional and must follow MyProduct's constructor
                            // order. Many neighbours share a type (String?, Boolean?, Int?), so
                            // swapping two of them still compiles and puts data in the wrong
                            // field.
                            _item = MyProduct(
                                _tmpUserAssetsId,
                                _tmpApName,
                                _tmpBatteryBrand,
                                _tmpBatteryCapacity,
                                _tmpBatteryType,
                                _tmpBatteryTypes,
                                _tmpConfig,
                                _tmpCrmMigrateStatus,
                                _tmpDealerContact,
                                _tmpDealerName,
                                _tmpDeviceCode,
                                _tmpImagePath,
                                _tmpIsShared,
                                _tmpLatitude,
                                _tmpLongitude,
                                _tmpMacId,
                                _tmpProductId,
                                _tmpProductNickName,
                                _tmpPurchaseDate,
                                _tmpSerialNumber,
                                _tmpSolarPanelsWatt,
                                _tmpSsidName,
                                _tmpSsidPassword,
                                _tmpUnit,
                                _tmpUuid,
                                _tmpIsReconfigure,
                                _tmpIsConfigured,
                                _tmpWarrantyStartDate,
                                _tmpWarrantyEndDate,
                                _tmpIsBluetooth,
                                _tmpIsScanningMandatory,
                                _tmpIsSolar,
                                _tmpIsWifi,
                                _tmpNumberSolarPanels,
                                _tmpProductImage,
                                _tmpProductManual,
                                _tmpProductName,
                                _tmpIsSolarBundleProduct,
                                _tmpSolarPanelWattLimit,
                                _tmpBatteryCount,
                                _tmpCategoryName,
                                _tmpProductCode,
                                _tmpType,
                                _tmpCategoryId,
                                _tmpLastEnergySyncDate,
                                _tmpKey,
                                _tmpIv,
                                _tmpIsGeofenceOn,
                                _tmpGeofenceRadius,
                                _tmpTimeZone,
                                _tmpTimeZoneId,
                                _tmpGmtOffset,
                                _tmpIsoCode,
                                _tmpCountryName,
                                _tmpCountryId,
                                _tmpTimeZoneCode
                            )
                            // The item is appended only after it is fully built. If a later row
                            // throws, the exception passes through the finally and _result is
                            // discarded, so getAll never returns a list with only some rows
                            // filled.
                            _result.add(_item)
                        }
                        // Hands the list to CoroutinesRoom.execute, which resumes the suspended
                        // getAll with it. The finally below runs before the value leaves the
                        // Callable, so the caller receives the list only after the cursor is
                        // closed.
                        return@Callable _result
                    } finally {
                        // The finally runs on every exit, including an exception partway through
                        // the row mapping, so the cursor is never left open. _statement.release()
                        // follows on the same paths.
                        _cursor.close()
                        // release() hands the RoomSQLiteQuery back to Room's shared pool of query
                        // objects, so _statement must not be touched after this line. The next
                        // getAll call acquires its own query object.
                        _statement.release()
                    }
                }
            },
        )
    }

    // Selects the rows whose categoryId column equals the argument. Rows with a NULL categoryId
    // never match, since NULL = ? is not true in SQL.
    override suspend fun getByCategory(categoryId: Int): List<MyProduct> {
        // acquire takes the SQL and the number of its ? placeholders, here 1. The object can come
        // from Room's shared pool, so the binding must be set again on every call, which the lines
        // below do before anything runs.
        val _statement: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("SELECT * FROM my_products_table WHERE categoryId = ?", 1)
        // Parameters are numbered from 1, and _argIndex names that position for the single bind
        // below. Example: with categoryId = 3, the value 3 is bound at position 1, so the query
        // selects the rows whose categoryId column equals 3.
        var _argIndex = 1
        // SQLite parameters are 1-based. The Int is widened to Long for the binding call, so no
        // value is lost.
        _statement.bindLong(_argIndex, categoryId.toLong())
        val cancellationSignal: CancellationSignal = CancellationSignal()
        // The cursor work for this query runs in MyProductsByCategoryCallable, which receives this
        // DAO and the already bound statement. This method only prepares the query, asks for the
        // query executor with false, and suspends until that Callable returns its list.
        return CoroutinesRoom.execute(
            database,
            false,
            cancellationSignal,
            MyProductsByCategoryCallable(
                this,
                _statement
            ),
        )
    }


    // Writes one product through the INSERT OR REPLACE in ProductInsertionAdapter. A product whose
    // row conflicts on a unique key replaces that row rather than failing.
    override suspend fun insert(product: MyProduct) {
        // true asks CoroutinesRoom for the transaction executor, and the Callable opens the
        // transaction itself with beginTransaction. insert resumes once the Callable returns Unit,
        // so callers see only completion or an exception, never a row id.
        return CoroutinesRoom.execute(database, true, Callable<Unit> {
            // Begun on the thread that runs the Callable. The insert, setTransactionSuccessful and
            // endTransaction all happen inside this same Callable, so the transaction starts and
            // finishes on one thread.
            database.beginTransaction()
            try {
                // setTransactionSuccessful() is reached only if insert returns normally.
                // endTransaction() in the finally runs either way, so a failed insert still
                // reaches endTransaction().
                insertionAdapter.insert(product)
                // Only marks the transaction to be committed; the commit itself happens in
                // endTransaction. Without this mark, endTransaction rolls the insert back.
                database.setTransactionSuccessful()
            } finally {
                // After an insert that threw, the exception continues to the caller of insert once
                // this returns, with the transaction closed and nothing committed.
                database.endTransaction()
            }
        },)
    }

    // Deletes the rows whose userAssetsId equals the argument. An id with no row makes the DELETE
    // match nothing.
    override suspend fun deleteByUserAssetsId(userAssetsId: Int) {
        // Like insert, this passes true to CoroutinesRoom.execute and opens its transaction inside
        // the Callable. The caller suspends until the DELETE has run and the statement has been
        // handed back to deleteByIdQuery.
        return CoroutinesRoom.execute(database, true, Callable<Unit> {
                // acquire() lends out the statement that deleteByIdQuery holds. The matching
                // release(_stmt) in the finally below returns it, so a later call can borrow the
                // same statement again.
                val _stmt: SupportSQLiteStatement = deleteByIdQuery.acquire()
                var _argIndex = 1
                // Bound before beginTransaction() is called, at index 1, which is the only ? in
                // ProductDeleteByIdQuery's SQL.
                _stmt.bindLong(_argIndex, userAssetsId.toLong())
                // The id is bound before this line, so the transaction covers only the statement's
                // execution. A bind that failed would throw before any transaction exists, leaving
                // nothing to end.
                database.beginTransaction()
                try {
                    // executeUpdateDelete reports how many rows it removed, and that count is not
                    // kept here. Callers of deleteByUserAssetsId get the same Unit whether zero,
                    // one or several rows matched.
                    _stmt.executeUpdateDelete()
                    // Reached only when the DELETE did not throw, and endTransaction then commits.
                    // Otherwise endTransaction rolls back, the statement is released, and the
                    // exception reaches the caller.
                    database.setTransactionSuccessful()
                } finally {
                    // Both calls run on every path. deleteByIdQuery.release receives the same _stmt
                    // that acquire() returned above, even when _stmt.executeUpdateDelete() throws.
                    database.endTransaction()
                    deleteByIdQuery.release(_stmt)
                }
            },)
    }

    // Returns the first matching row, or null when none matches. If several rows shared the id,
    // only the first one the cursor returns is mapped.
    override suspend fun getByUserAssetsId(userAssetsId: Int): MyProduct? {
        // Same shape as getByCategory: the SQL has one ? placeholder, so acquire receives an
        // argument count of 1 and the id is bound at position 1 just below.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM my_products_table WHERE userAssetsId = ?",
            1,
        )
        var _argIndex = 1
        // Bound on the calling coroutine before execute runs, so the Callable receives a query
        // that is ready to run and only has to open the cursor. Example: userAssetsId = 42 selects
        // the rows whose userAssetsId column equals 42.
        _statement.bindLong(_argIndex, userAssetsId.toLong())
        val cancellationSignal: CancellationSignal = CancellationSignal()
        // false asks CoroutinesRoom for the query executor. The declared MyProduct? result lets
        // the Callable hand back null when nothing matches, and getByUserAssetsId suspends until
        // that value or an exception arrives.
        return CoroutinesRoom.execute(
            database,
            false,
            cancellationSignal,
            Callable<MyProduct?> {
                // As in getAll, run only groups the body. return@Callable leaves the Callable from
                // inside it, and the finally below still runs first.
                run {
                    // Opened only once the Callable is running on the executor, so the cursor
                    // exists only there and lives until the finally below closes it.
                    val _cursor: Cursor = androidx.room.util.query(database, _statement, false, null)
                    // Every later step, including a column lookup that throws for a missing name,
                    // is covered by the finally that closes this cursor and releases the query.
                    try {
                        // These lookups repeat getAll's list name for name and in the same order.
                        // The two lists are separate copies, so a column renamed in the table must
                        // be updated in both, or the read still using the old name throws.
                        val userAssetsidIndex: Int =
                            getColumnIndexOrThrow(_cursor, "userAssetsId")
                        val apNameIndex: Int = getColumnIndexOrThrow(_cursor, "apName")
                        val batteryBrandIndex: Int =
                            getColumnIndexOrThrow(_cursor, "batteryBrand")
                        val batteryCapacityIndex: Int =
                            getColumnIndexOrThrow(_cursor, "batteryCapacity")
                        val batteryTypeIndex: Int =
                            getColumnIndexOrThrow(_cursor, "batteryType")
                        val batteryTypesIndex: Int =
                            getColumnIndexOrThrow(_cursor, "batteryTypes")
                        val configIndex: Int = getColumnIndexOrThrow(_cursor, "config")
                        val crmMigrateStatusIndex: Int =
                            getColumnIndexOrThrow(_cursor, "crmMigrateStatus")
                        val dealerContactIndex: Int =
                            getColumnIndexOrThrow(_cursor, "dealerContact")
                        val dealerNameIndex: Int =
                            getColumnIndexOrThrow(_cursor, "dealerName")
                        val deviceCodeIndex: Int =
                            getColumnIndexOrThrow(_cursor, "deviceCode")
                        val imagePathIndex: Int =
                            getColumnIndexOrThrow(_cursor, "imagePath")
                        val isSharedIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isShared")
                        val latitudeIndex: Int =
                            getColumnIndexOrThrow(_cursor, "latitude")
                        val longitudeIndex: Int =
                            getColumnIndexOrThrow(_cursor, "longitude")
                        val macIdIndex: Int = getColumnIndexOrThrow(_cursor, "macId")
                        val productIdIndex: Int =
                            getColumnIndexOrThrow(_cursor, "productId")
                        val productNickNameIndex: Int =
                            getColumnIndexOrThrow(_cursor, "productNickName")
                        val purchaseDateIndex: Int =
                            getColumnIndexOrThrow(_cursor, "purchaseDate")
                        val serialNumberIndex: Int =
                            getColumnIndexOrThrow(_cursor, "serialNumber")
                        val solarPanelsWattIndex: Int =
                            getColumnIndexOrThrow(_cursor, "solarPanelsWatt")
                        val ssidNameIndex: Int = getColumnIndexOrThrow(_cursor, "ssidName")
                        val ssidPasswordIndex: Int =
                            getColumnIndexOrThrow(_cursor, "ssidPassword")
                        val unitIndex: Int = getColumnIndexOrThrow(_cursor, "unit")
                        val uuidIndex: Int = getColumnIndexOrThrow(_cursor, "uuid")
                        val isReconfigureIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isReconfigure")
                        val isConfiguredIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isConfigured")
                        val warrantyStartDateIndex: Int =
                            getColumnIndexOrThrow(_cursor, "warrantyStartDate")
                        val warrantyEndDateIndex: Int =
                            getColumnIndexOrThrow(_cursor, "warrantyEndDate")
                        val isBluetoothIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isBluetooth")
                        val isScanningMandatoryIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isScanningMandatory")
                        val isSolarIndex: Int = getColumnIndexOrThrow(_cursor, "isSolar")
                        val isWifiIndex: Int = getColumnIndexOrThrow(_cursor, "isWifi")
                        val numberSolarPanelsIndex: Int =
                            getColumnIndexOrThrow(_cursor, "numberSolarPanels")
                        val productImageIndex: Int =
                            getColumnIndexOrThrow(_cursor, "productImage")
                        val productManualIndex: Int =
                            getColumnIndexOrThrow(_cursor, "productManual")
                        val productNameIndex: Int =
                            getColumnIndexOrThrow(_cursor, "productName")
                        val isSolarBundleProductIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isSolarBundleProduct")
                        val solarPanelWattLimitIndex: Int =
                            getColumnIndexOrThrow(_cursor, "solarPanelWattLimit")
                        val batteryCountIndex: Int =
                            getColumnIndexOrThrow(_cursor, "batteryCount")
                        val categoryNameIndex: Int =
                            getColumnIndexOrThrow(_cursor, "categoryName")
                        val productCodeIndex: Int =
                            getColumnIndexOrThrow(_cursor, "productCode")
                        val typeIndex: Int = getColumnIndexOrThrow(_cursor, "type")
                        val categoryIdIndex: Int =
                            getColumnIndexOrThrow(_cursor, "categoryId")
                        val lastEnergySyncDateIndex: Int =
                            getColumnIndexOrThrow(_cursor, "lastEnergySyncDate")
                        val keyIndex: Int = getColumnIndexOrThrow(_cursor, "key")
                        val ivIndex: Int = getColumnIndexOrThrow(_cursor, "iv")
                        val isGeofenceOnIndex: Int =
                            getColumnIndexOrThrow(_cursor, "isGeofenceOn")
                        val geofenceRadiusIndex: Int =
                            getColumnIndexOrThrow(_cursor, "geofenceRadius")
                        val timeZoneIndex: Int = getColumnIndexOrThrow(_cursor, "timeZone")
                        val timeZoneIdIndex: Int =
                            getColumnIndexOrThrow(_cursor, "timeZoneId")
                        val gmtOffsetIndex: Int =
                            getColumnIndexOrThrow(_cursor, "gmtOffset")
                        val isoCodeIndex: Int = getColumnIndexOrThrow(_cursor, "isoCode")
                        val countryNameIndex: Int =
                            getColumnIndexOrThrow(_cursor, "countryName")
                        val countryIdIndex: Int =
                            getColumnIndexOrThrow(_cursor, "countryId")
                        val timeZoneCodeIndex: Int =
                            getColumnIndexOrThrow(_cursor, "timeZoneCode")
                        // Declared without a value. The if branch and the else branch below each
                        // assign it exactly once, and Kotlin verifies that before return@Callable
                        // can read it.
                        val _result: MyProduct?
                        if (_cursor.moveToFirst()) {
                            // moveToFirst returned true, so the cursor sits on the first row of
                            // the result and every read below comes from that row alone. The
                            // cursor is not moved again before it is closed.
                            val _tmpUserAssetsId: Int
                            _tmpUserAssetsId = _cursor.getInt(userAssetsidIndex)
                            // From here to the constructor call, each column is read exactly as in
                            // getAll, variable for variable. The NULL handling, the text reads and
                            // the zero-or-not Boolean rule apply unchanged to this single row.
                            val _tmpApName: String?
                            if (_cursor.isNull(apNameIndex)) {
                                _tmpApName = null
                            } else {
                                _tmpApName = _cursor.getString(apNameIndex)
                            }
                            val _tmpBatteryBrand: String?
                            if (_cursor.isNull(batteryBrandIndex)) {
                                _tmpBatteryBrand = null
                            } else {
                                _tmpBatteryBrand = _cursor.getString(batteryBrandIndex)
                            }
                            val _tmpBatteryCapacity: String?
                            if (_cursor.isNull(batteryCapacityIndex)) {
                                _tmpBatteryCapacity = null
                            } else {
                                _tmpBatteryCapacity = _cursor.getString(batteryCapacityIndex)
                            }
                            val _tmpBatteryType: String?
                            if (_cursor.isNull(batteryTypeIndex)) {
                                _tmpBatteryType = null
                            } else {
                                _tmpBatteryType = _cursor.getString(batteryTypeIndex)
                            }
                            val _tmpBatteryTypes: String?
                            if (_cursor.isNull(batteryTypesIndex)) {
                                _tmpBatteryTypes = null
                            } else {
                                _tmpBatteryTypes = _cursor.getString(batteryTypesIndex)
                            }
                            val _tmpConfig: String?
                            if (_cursor.isNull(configIndex)) {
                                _tmpConfig = null
                            } else {
                                _tmpConfig = _cursor.getString(configIndex)
                            }
                            // This mapping must stay identical to getAll's. If the two ever
                            // treated crmMigrateStatus, or any other column, differently, the same
                            // stored row would produce different MyProduct values depending on
                            // which method read it.
                            val _tmpCrmMigrateStatus: Boolean?
                            val _tmp: Int?
                            if (_cursor.isNull(crmMigrateStatusIndex)) {
                                _tmp = null
                            } else {
                                _tmp = _cursor.getInt(crmMigrateStatusIndex)
                            }
                            if (_tmp == null) {
                                _tmpCrmMigrateStatus = null
                            } else {
                                _tmpCrmMigrateStatus = _tmp != 0
                            }
                            val _tmpDealerContact: String?
                            if (_cursor.isNull(dealerContactIndex)) {
                                _tmpDealerContact = null
                            } else {
                                _tmpDealerContact = _cursor.getString(dealerContactIndex)
                            }
                            val _tmpDealerName: String?
                            if (_cursor.isNull(dealerNameIndex)) {
                                _tmpDealerName = null
                            } else {
                                _tmpDealerName = _cursor.getString(dealerNameIndex)
                            }
                            val _tmpDeviceCode: String?
                            if (_cursor.isNull(deviceCodeIndex)) {
                                _tmpDeviceCode = null
                            } else {
                                _tmpDeviceCode = _cursor.getString(deviceCodeIndex)
                            }
                            val _tmpImagePath: String?
                            if (_cursor.isNull(imagePathIndex)) {
                                _tmpImagePath = null
                            } else {
                                _tmpImagePath = _cursor.getString(imagePathIndex)
                            }
                            val _tmpIsShared: Boolean?
                            val _tmp_1: Int?
                            if (_cursor.isNull(isSharedIndex)) {
                                _tmp_1 = null
                            } else {
                                _tmp_1 = _cursor.getInt(isSharedIndex)
                            }
                            if (_tmp_1 == null) {
                                _tmpIsShared = null
                            } else {
                                _tmpIsShared = _tmp_1 != 0
                            }
                            val _tmpLatitude: String?
                            if (_cursor.isNull(latitudeIndex)) {
                                _tmpLatitude = null
                            } else {
                                _tmpLatitude = _cursor.getString(latitudeIndex)
                            }
                            val _tmpLongitude: String?
                            if (_cursor.isNull(longitudeIndex)) {
                                _tmpLongitude = null
                            } else {
                                _tmpLongitude = _cursor.getString(longitudeIndex)
                            }
                            val _tmpMacId: String?
                            if (_cursor.isNull(macIdIndex)) {
                                _tmpMacId = null
                            } else {
                                _tmpMacId = _cursor.getString(macIdIndex)
                            }
                            val _tmpProductId: Int?
                            if (_cursor.isNull(productIdIndex)) {
                                _tmpProductId = null
                            } else {
                                _tmpProductId = _cursor.getInt(productIdIndex)
                            }
                            val _tmpProductNickName: String?
                            if (_cursor.isNull(productNickNameIndex)) {
                                _tmpProductNickName = null
                            } else {
                                _tmpProductNickName = _cursor.getString(productNickNameIndex)
                            }
                            val _tmpPurchaseDate: String?
                            if (_cursor.isNull(purchaseDateIndex)) {
                                _tmpPurchaseDate = null
                            } else {
                                _tmpPurchaseDate = _cursor.getString(purchaseDateIndex)
                            }
                            val _tmpSerialNumber: String?
                            if (_cursor.isNull(serialNumberIndex)) {
                                _tmpSerialNumber = null
                            } else {
                                _tmpSerialNumber = _cursor.getString(serialNumberIndex)
                            }
                            val _tmpSolarPanelsWatt: String?
                            if (_cursor.isNull(solarPanelsWattIndex)) {
                                _tmpSolarPanelsWatt = null
                            } else {
                                _tmpSolarPanelsWatt = _cursor.getString(solarPanelsWattIndex)
                            }
                            val _tmpSsidName: String?
                            if (_cursor.isNull(ssidNameIndex)) {
                                _tmpSsidName = null
                            } else {
                                _tmpSsidName = _cursor.getString(ssidNameIndex)
                            }
                            val _tmpSsidPassword: String?
                            if (_cursor.isNull(ssidPasswordIndex)) {
                                _tmpSsidPassword = null
                            } else {
                                _tmpSsidPassword = _cursor.getString(ssidPasswordIndex)
                            }
                            val _tmpUnit: String?
                            if (_cursor.isNull(unitIndex)) {
                                _tmpUnit = null
                            } else {
                                _tmpUnit = _cursor.getString(unitIndex)
                            }
                            val _tmpUuid: String?
                            if (_cursor.isNull(uuidIndex)) {
                                _tmpUuid = null
                            } else {
                                _tmpUuid = _cursor.getString(uuidIndex)
                            }
                            val _tmpIsReconfigure: Boolean?
                            val _tmp_2: Int?
                            if (_cursor.isNull(isReconfigureIndex)) {
                                _tmp_2 = null
                            } else {
                                _tmp_2 = _cursor.getInt(isReconfigureIndex)
                            }
                            if (_tmp_2 == null) {
                                _tmpIsReconfigure = null
                            } else {
                                _tmpIsReconfigure = _tmp_2 != 0
                            }
                            val _tmpIsConfigured: Boolean?
                            val _tmp_3: Int?
                            if (_cursor.isNull(isConfiguredIndex)) {
                                _tmp_3 = null
                            } else {
                                _tmp_3 = _cursor.getInt(isConfiguredIndex)
                            }
                            if (_tmp_3 == null) {
                                _tmpIsConfigured = null
                            } else {
                                _tmpIsConfigured = _tmp_3 != 0
                            }
                            val _tmpWarrantyStartDate: String?
                            if (_cursor.isNull(warrantyStartDateIndex)) {
                                _tmpWarrantyStartDate = null
                            } else {
                                _tmpWarrantyStartDate = _cursor.getString(warrantyStartDateIndex)
                            }
                            val _tmpWarrantyEndDate: String?
                            if (_cursor.isNull(warrantyEndDateIndex)) {
                                _tmpWarrantyEndDate = null
                            } else {
                                _tmpWarrantyEndDate = _cursor.getString(warrantyEndDateIndex)
                            }
                            val _tmpIsBluetooth: Boolean?
                            val _tmp_4: Int?
                            if (_cursor.isNull(isBluetoothIndex)) {
                                _tmp_4 = null
                            } else {
                                _tmp_4 = _cursor.getInt(isBluetoothIndex)
                            }
                            if (_tmp_4 == null) {
                                _tmpIsBluetooth = null
                            } else {
                                _tmpIsBluetooth = _tmp_4 != 0
                            }
                            val _tmpIsScanningMandatory: Boolean?
                            val _tmp_5: Int?
                            if (_cursor.isNull(isScanningMandatoryIndex)) {
                                _tmp_5 = null
                            } else {
                                _tmp_5 = _cursor.getInt(isScanningMandatoryIndex)
                            }
                            if (_tmp_5 == null) {
                                _tmpIsScanningMandatory = null
                            } else {
                                _tmpIsScanningMandatory = _tmp_5 != 0
                            }
                            val _tmpIsSolar: Boolean?
                            val _tmp_6: Int?
                            if (_cursor.isNull(isSolarIndex)) {
                                _tmp_6 = null
                            } else {
                                _tmp_6 = _cursor.getInt(isSolarIndex)
                            }
                            if (_tmp_6 == null) {
                                _tmpIsSolar = null
                            } else {
                                _tmpIsSolar = _tmp_6 != 0
                            }
                            val _tmpIsWifi: Boolean?
                            val _tmp_7: Int?
                            if (_cursor.isNull(isWifiIndex)) {
                                _tmp_7 = null
                            } else {
                                _tmp_7 = _cursor.getInt(isWifiIndex)
                            }
                            if (_tmp_7 == null) {
                                _tmpIsWifi = null
                            } else {
                                _tmpIsWifi = _tmp_7 != 0
                            }
                            val _tmpNumberSolarPanels: Int?
                            if (_cursor.isNull(numberSolarPanelsIndex)) {
                                _tmpNumberSolarPanels = null
                            } else {
                                _tmpNumberSolarPanels = _cursor.getInt(numberSolarPanelsIndex)
                            }
                            val _tmpProductImage: String?
                            if (_cursor.isNull(productImageIndex)) {
                                _tmpProductImage = null
                            } else {
                                _tmpProductImage = _cursor.getString(productImageIndex)
                            }
                            val _tmpProductManual: String?
                            if (_cursor.isNull(productManualIndex)) {
                                _tmpProductManual = null
                            } else {
                                _tmpProductManual = _cursor.getString(productManualIndex)
                            }
                            val _tmpProductName: String?
                            if (_cursor.isNull(productNameIndex)) {
                                _tmpProductName = null
                            } else {
                                _tmpProductName = _cursor.getString(productNameIndex)
                            }
                            val _tmpIsSolarBundleProduct: Boolean?
                            val _tmp_8: Int?
                            if (_cursor.isNull(isSolarBundleProductIndex)) {
                                _tmp_8 = null
                            } else {
                                _tmp_8 = _cursor.getInt(isSolarBundleProductIndex)
                            }
                            if (_tmp_8 == null) {
                                _tmpIsSolarBundleProduct = null
                            } else {
                                _tmpIsSolarBundleProduct = _tmp_8 != 0
                            }
                            val _tmpSolarPanelWattLimit: Int?
                            if (_cursor.isNull(solarPanelWattLimitIndex)) {
                                _tmpSolarPanelWattLimit = null
                            } else {
                                _tmpSolarPanelWattLimit = _cursor.getInt(solarPanelWattLimitIndex)
                            }
                            val _tmpBatteryCount: Int?
                            if (_cursor.isNull(batteryCountIndex)) {
                                _tmpBatteryCount = null
                            } else {
                                _tmpBatteryCount = _cursor.getInt(batteryCountIndex)
                            }
                            val _tmpCategoryName: String?
                            if (_cursor.isNull(categoryNameIndex)) {
                                _tmpCategoryName = null
                            } else {
                                _tmpCategoryName = _cursor.getString(categoryNameIndex)
                            }
                            val _tmpProductCode: String?
                            if (_cursor.isNull(productCodeIndex)) {
                                _tmpProductCode = null
                            } else {
                                _tmpProductCode = _cursor.getString(productCodeIndex)
                            }
                            val _tmpType: String?
                            if (_cursor.isNull(typeIndex)) {
                                _tmpType = null
                            } else {
                                _tmpType = _cursor.getString(typeIndex)
                            }
                            val _tmpCategoryId: Int?
                            if (_cursor.isNull(categoryIdIndex)) {
                                _tmpCategoryId = null
                            } else {
                                _tmpCategoryId = _cursor.getInt(categoryIdIndex)
                            }
                            val _tmpLastEnergySyncDate: String?
                            if (_cursor.isNull(lastEnergySyncDateIndex)) {
                                _tmpLastEnergySyncDate = null
                            } else {
                                _tmpLastEnergySyncDate = _cursor.getString(lastEnergySyncDateIndex)
                            }
                            val _tmpKey: String?
                            if (_cursor.isNull(keyIndex)) {
                                _tmpKey = null
                            } else {
                                _tmpKey = _cursor.getString(keyIndex)
                            }
                            val _tmpIv: String?
                            if (_cursor.isNull(ivIndex)) {
                                _tmpIv = null
                            } else {
                                _tmpIv = _cursor.getString(ivIndex)
                            }
                            val _tmpIsGeofenceOn: Boolean?
                            val _tmp_9: Int?
                            if (_cursor.isNull(isGeofenceOnIndex)) {
                                _tmp_9 = null
                            } else {
                                _tmp_9 = _cursor.getInt(isGeofenceOnIndex)
                            }
                            _tmpIsGeofenceOn = _tmp_9?.let { it != 0 }
                            val _tmpGeofenceRadius: Int?
                            if (_cursor.isNull(geofenceRadiusIndex)) {
                                _tmpGeofenceRadius = null
                            } else {
                                _tmpGeofenceRadius = _cursor.getInt(geofenceRadiusIndex)
                            }
                            val _tmpTimeZone: String?
                            if (_cursor.isNull(timeZoneIndex)) {
                                _tmpTimeZone = null
                            } else {
                                _tmpTimeZone = _cursor.getString(timeZoneIndex)
                            }
                            val _tmpTimeZoneId: Int?
                            if (_cursor.isNull(timeZoneIdIndex)) {
                                _tmpTimeZoneId = null
                            } else {
                                _tmpTimeZoneId = _cursor.getInt(timeZoneIdIndex)
                            }
                            val _tmpGmtOffset: String?
                            if (_cursor.isNull(gmtOffsetIndex)) {
                                _tmpGmtOffset = null
                            } else {
                                _tmpGmtOffset = _cursor.getString(gmtOffsetIndex)
                            }
                            val _tmpIsoCode: String?
                            if (_cursor.isNull(isoCodeIndex)) {
                                _tmpIsoCode = null
                            } else {
                                _tmpIsoCode = _cursor.getString(isoCodeIndex)
                            }
                            val _tmpCountryName: String?
                            if (_cursor.isNull(countryNameIndex)) {
                                _tmpCountryName = null
                            } else {
                                _tmpCountryName = _cursor.getString(countryNameIndex)
                            }
                            val _tmpCountryId: Int?
                            if (_cursor.isNull(countryIdIndex)) {
                                _tmpCountryId = null
                            } else {
                                _tmpCountryId = _cursor.getInt(countryIdIndex)
                            }
                            val _tmpTimeZoneCode: String?
                            if (_cursor.isNull(timeZoneCodeIndex)) {
                                _tmpTimeZoneCode = null
                            } else {
                                _tmpTimeZoneCode = _cursor.getString(timeZoneCodeIndex)
                            }
                            // Same positional order as the constructor call in getAll. The
                            // two mappings must be changed together.
                            _result = MyProduct(
                                _tmpUserAssetsId,
                                _tmpApName,
                                _tmpBatteryBrand,
                                _tmpBatteryCapacity,
                                _tmpBatteryType,
                                _tmpBatteryTypes,
                                _tmpConfig,
                                _tmpCrmMigrateStatus,
                                _tmpDealerContact,
                                _tmpDealerName,
                                _tmpDeviceCode,
                                _tmpImagePath,
                                _tmpIsShared,
                                _tmpLatitude,
                                _tmpLongitude,
                                _tmpMacId,
                                _tmpProductId,
                                _tmpProductNickName,
                                _tmpPurchaseDate,
                                _tmpSerialNumber,
                                _tmpSolarPanelsWatt,
                                _tmpSsidName,
                                _tmpSsidPassword,
                                _tmpUnit,
                                _tmpUuid,
                                _tmpIsReconfigure,
                                _tmpIsConfigured,
                                _tmpWarrantyStartDate,
                                _tmpWarrantyEndDate,
                                _tmpIsBluetooth,
                                _tmpIsScanningMandatory,
                                _tmpIsSolar,
                                _tmpIsWifi,
                                _tmpNumberSolarPanels,
                                _tmpProductImage,
                                _tmpProductManual,
                                _tmpProductName,
                                _tmpIsSolarBundleProduct,
                                _tmpSolarPanelWattLimit,
                                _tmpBatteryCount,
                                _tmpCategoryName,
                                _tmpProductCode,
                                _tmpType,
                                _tmpCategoryId,
                                _tmpLastEnergySyncDate,
                                _tmpKey,
                                _tmpIv,
                                _tmpIsGeofenceOn,
                                _tmpGeofenceRadius,
                                _tmpTimeZone,
                                _tmpTimeZoneId,
                                _tmpGmtOffset,
                                _tmpIsoCode,
                                _tmpCountryName,
                                _tmpCountryId,
                                _tmpTimeZoneCode
                            )
                        } else {
                            // Reached when moveToFirst returns false, which means the query
                            // matched no row. Example: asking for userAssetsId 99 when no row has
                            // that id returns null and does not throw.
                            _result = null
                        }
                        // Returns either the one mapped product or null. The finally closes the
                        // cursor and releases the query before execute receives the value.
                        return@Callable _result
                    } finally {
                        // Closed on every path, including the no-match branch, where the cursor
                        // was opened but never positioned on a row.
                        _cursor.close()
                        // Returns the RoomSQLiteQuery to Room's pool, so it must not be used after
                        // this point. A later getByUserAssetsId call acquires and binds its own.
                        _statement.release()
                    }
                }
            },
        )
    }

    // This method only reads: it runs COUNT(*) over my_products_table and modifies no row.
    // COUNT(*) on an empty table is 0, not NULL.
    override suspend fun count(): Int? {
        // The SQL has no ? placeholders, so acquire receives an argument count of 0 and nothing is
        // bound before the query runs.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM my_products_table", 0)
        // A fresh signal for this count, which CoroutinesRoom cancels when the coroutine waiting
        // on count is cancelled.
        val cancellationSignal: CancellationSignal = CancellationSignal()
        // The cursor read is done by NullableIntQuery, which receives this DAO and the statement.
        // The Int? return type allows null, even though COUNT(*) without GROUP BY always yields
        // exactly one row, holding 0 for an empty table.
        return CoroutinesRoom.execute(
            database,
            false,
            cancellationSignal,
            NullableIntQuery(
                this,
                _statement
            ),
        )
    }
}
