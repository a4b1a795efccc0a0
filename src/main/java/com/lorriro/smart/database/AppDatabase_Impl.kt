/*
 * Opens the app's SQLite file at schema version 3 through Room and hands out twenty DAO
 * implementations, each built on first use. createOpenHelper wraps a RoomOpenHelper delegate whose
 * callbacks create, drop, prepare for migration and validate the twenty tables. The framework
 * helper built from the configuration invokes those callbacks when the file is created, upgraded
 * or opened. onOpen stores the connection in mDatabase and starts the invalidation tracker, which
 * watches the tables named in createInvalidationTracker. clearAllTables empties the same twenty
 * tables in one transaction and then compacts the file.
 */
package com.lorriro.smart.database

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.data.BatteryDao
import app.data.BatteryDaoImpl
import app.data.BatteryBrandDao
import app.data.BatteryBrandDaoImpl
import app.data.PanelBrandDao
import app.data.CountryDaoImpl
import app.data.DistrictDao
import app.data.DistrictDaoImpl
import app.data.GeofenceDao
import app.data.GeofenceDaoImpl
import app.data.UserAssistanceModelDao
import app.data.PanelDao
import app.data.PanelDaoImpl
import app.data.ProductCategoryDao
import app.data.ProductCategoryDaoImpl
import app.data.ProductConnectionDao
import app.data.ProductConnectionDaoImpl
import app.data.AddressDao
import app.data.MyProductDaoImpl
import app.data.TalviZoDao
import app.data.TalviZoDaoImpl
import app.data.SolarModelDao
import app.data.SolarModelDaoImpl
import app.data.StateDao
import app.data.StateDaoImpl
import app.data.StateTariffDao
import app.data.StateTariffDaoImpl
import app.data.TimeZoneDao
import app.data.TimeZoneDaoImpl
import app.data.UpdateInfoDao
import app.data.UpdateInfoDaoImpl
import app.data.UserAssistanceDao
import app.data.CountryDao
import app.data.PanelBrandDaoImpl
import app.data.UserAssistanceDaoImpl
import app.data.UserAssistanceModelDaoImpl
import app.data.UserDao
import app.data.UserDaoImpl
import app.data.MyProductDao
import app.data.AddressDaoImpl
import java.util.Arrays
import java.util.Collections

/**
 * Extends AppDatabase and supplies what the Room base class asks for: the open helper, the
 * invalidation tracker, table clearing, converter and auto-migration metadata, and the DAO
 * instances. The same list of twenty tables appears in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables. A table change therefore has to
 * be made in all five places, or one of them drifts from the others.
 */
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO field is a Kotlin lazy in the default synchronized mode. The implementation is
   * constructed once per database object, on the first call to its accessor, even when several
   * threads ask at once. Every implementation receives this database as its constructor argument,
   * and a DAO that is never requested is never built.
   */
  private val _userDao: Lazy<UserDao> = lazy {
    UserDaoImpl(this)
  }


  private val _addressDao: Lazy<AddressDao> = lazy {
    AddressDaoImpl(this)
  }


  private val _productCategoryDao: Lazy<ProductCategoryDao> = lazy {
    ProductCategoryDaoImpl(this)
  }


  private val _batteryBrandDao: Lazy<BatteryBrandDao> = lazy {
    BatteryBrandDaoImpl(this)
  }


  private val _panelBrandDao: Lazy<PanelBrandDao> = lazy {
    PanelBrandDaoImpl(this)
  }


  private val _updateInfoDao: Lazy<UpdateInfoDao> = lazy {
    UpdateInfoDaoImpl(this)
  }


  private val _stateDao: Lazy<StateDao> = lazy {
    StateDaoImpl(this)
  }


  private val _districtDao: Lazy<DistrictDao> = lazy {
    DistrictDaoImpl(this)
  }


  private val _stateTariffDao: Lazy<StateTariffDao> = lazy {
    StateTariffDaoImpl(this)
  }


  private val _solarModelDao: Lazy<SolarModelDao> = lazy {
    SolarModelDaoImpl(this)
  }


  private val _myProductDao: Lazy<MyProductDao> = lazy {
    MyProductDaoImpl(this)
  }


  private val _geofenceDao: Lazy<GeofenceDao> = lazy {
    GeofenceDaoImpl(this)
  }


  private val _batteryDao: Lazy<BatteryDao> = lazy {
    BatteryDaoImpl(this)
  }


  private val _panelDao: Lazy<PanelDao> = lazy {
    PanelDaoImpl(this)
  }


  private val _userAssistanceDao: Lazy<UserAssistanceDao> = lazy {
    UserAssistanceDaoImpl(this)
  }


  private val _userAssistanceModelDao: Lazy<UserAssistanceModelDao> = lazy {
    UserAssistanceModelDaoImpl(this)
  }


  /**
   * The TalviZo name is used both for this DAO and, in onValidateSchema, for the variables that
   * describe retro_switch_table.
   */
  private val _talviZoDao: Lazy<TalviZoDao> = lazy {
    TalviZoDaoImpl(this)
  }


  private val _countryDao: Lazy<CountryDao> = lazy {
    CountryDaoImpl(this)
  }


  private val _timeZoneDao: Lazy<TimeZoneDao> = lazy {
    TimeZoneDaoImpl(this)
  }


  private val _productConnectionDao: Lazy<ProductConnectionDao> = lazy {
    ProductConnectionDaoImpl(this)
  }


  /**
   * Called by the Room base class while it initializes with the configuration it was built from.
   * It joins the schema callbacks below to a SupportSQLiteOpenHelper from the configured factory,
   * and the returned helper is what later hands out connections.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 3 given to Delegate is the schema version, which RoomOpenHelper passes on to the
    // framework callback. A file with no version triggers createAllTables and then onCreate. A
    // file at a lower version goes through onPreMigrate, the registered migrations,
    // onValidateSchema and onPostMigrate. Of the two strings that close this call, the first is
    // the identity hash and the second the legacy hash. On open, RoomOpenHelper compares the hash
    // stored in room_master_table with both and refuses a file that matches neither.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(3) {
      // Runs on a file that has no tables yet. It also runs after dropAllTables when
      // RoomOpenHelper falls back to a destructive upgrade. None of the statements declares a
      // foreign key, so their order carries no dependency between tables.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Every statement uses IF NOT EXISTS, so running this method over tables that already
        // exist leaves them and their rows untouched. Each CREATE must agree with the expected
        // column map built for that table in onValidateSchema: same columns, same declared types,
        // same NOT NULL, same key order. If they disagree, the check in onValidateSchema fails even
        // on a database this method just created.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER NOT NULL, `preferredLanguage` TEXT, `fullName` TEXT, `countryCode` TEXT, `mobile` TEXT, `email` TEXT, `alternateMobile` TEXT, `alternateCountryCode` TEXT, `socialId` TEXT, `profileImageUrl` TEXT, `mobileVerified` INTEGER, `alternateMobileVerified` INTEGER, `emailVerified` INTEGER, `fcmToken` TEXT, `country` TEXT, `countryId` INTEGER, `isoCode` TEXT, `accessToken` TEXT, `refreshToken` TEXT, `notificationStatus` TEXT, `voiceAlarmStatus` TEXT, `vibrationStatus` TEXT, `appLanguage` TEXT, `darkMode` TEXT, `address` TEXT, PRIMARY KEY(`id`))")
        // Unlike product_category_table, id here carries NOT NULL, and onValidateSchema expects
        // notNull true for it. Dropping the clause in one place but not the other fails
        // validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `address_table` (`id` INTEGER NOT NULL, `address` TEXT, `landmark` TEXT, `city` TEXT, `district` TEXT, `state` TEXT, `pin` TEXT, `isDefault` INTEGER, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `product_category_table` (`id` INTEGER, `name` TEXT, `code` TEXT, PRIMARY KEY(`id`))")
        // Both brand tables hold only an id and a NOT NULL name, so inserting a row whose name is
        // null fails with a constraint error instead of storing it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `battery_brands_table` (`brandId` INTEGER NOT NULL, `brandName` TEXT NOT NULL, PRIMARY KEY(`brandId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `panel_brands_table` (`panelBrandId` INTEGER NOT NULL, `panelBrandName` TEXT NOT NULL, PRIMARY KEY(`panelBrandId`))")
        // lastUpdatedTime is stored as TEXT, so any comparison or ORDER BY on it in SQL works on
        // strings, not on time values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `update_info_table` (`apiId` INTEGER NOT NULL, `lastUpdatedTime` TEXT NOT NULL, PRIMARY KEY(`apiId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `state_table` (`stateId` INTEGER NOT NULL, `stateName` TEXT, PRIMARY KEY(`stateId`))")
        // stateId is a plain NOT NULL column with no REFERENCES clause. SQLite does not check that
        // it names a row in state_table, and deleting a state leaves its districts in place. The
        // empty foreign-key set in onValidateSchema matches this.
        db.execSQL("CREATE TABLE IF NOT EXISTS `district_table` (`districtId` INTEGER NOT NULL, `stateId` INTEGER NOT NULL, `districtName` TEXT NOT NULL, PRIMARY KEY(`districtId`))")
        // The six tariff columns and irRadiation are NOT NULL REAL, so every row must supply all
        // seven numbers. id is the nullable rowid alias, as in product_category_table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `state_tariff_table` (`id` INTEGER, `state` TEXT, `unitBand1P` REAL NOT NULL, `tarriffMin1P` REAL NOT NULL, `tarriffMax1P` REAL NOT NULL, `unitBand3P` REAL NOT NULL, `tarriffMin3P` REAL NOT NULL, `tarriffMax3P` REAL NOT NULL, `irRadiation` REAL NOT NULL, PRIMARY KEY(`id`))")
        // from and to are SQL keywords, and the backticks let them serve as column names. Any
        // hand-written query on this table must quote them the same way, or SQLite reports a
        // syntax error. Every column here is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `solar_model_table` (`capacityId` INTEGER NOT NULL, `phase` INTEGER NOT NULL, `from` REAL NOT NULL, `to` REAL NOT NULL, `model` TEXT NOT NULL, `modelCapacity` INTEGER NOT NULL, `image` TEXT NOT NULL, `manual` TEXT NOT NULL, PRIMARY KEY(`capacityId`))")
        // Only userAssetsId of the fifty-six columns is NOT NULL, so a row can be stored with
        // every other field null. A new column needs the same name, type and nullability here and
        // in the expected map. An existing file also needs a migration to gain the column, because
        // IF NOT EXISTS never alters a table that is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `my_products_table` (`userAssetsId` INTEGER NOT NULL, `apName` TEXT, `batteryBrand` TEXT, `batteryCapacity` TEXT, `batteryType` TEXT, `batteryTypes` TEXT, `config` TEXT, `crmMigrateStatus` INTEGER, `dealerContact` TEXT, `dealerName` TEXT, `deviceCode` TEXT, `imagePath` TEXT, `isShared` INTEGER, `latitude` TEXT, `longitude` TEXT, `macId` TEXT, `productId` INTEGER, `productNickName` TEXT, `purchaseDate` TEXT, `serialNumber` TEXT, `solarPanelsWatt` TEXT, `ssidName` TEXT, `ssidPassword` TEXT, `unit` TEXT, `uuid` TEXT, `isReconfigure` INTEGER, `isConfigured` INTEGER, `warrantyStartDate` TEXT, `warrantyEndDate` TEXT, `isBluetooth` INTEGER, `isScanningMandatory` INTEGER, `isSolar` INTEGER, `isWifi` INTEGER, `numberSolarPanels` INTEGER, `productImage` TEXT, `productManual` TEXT, `productName` TEXT, `isSolarBundleProduct` INTEGER, `solarPanelWattLimit` INTEGER, `batteryCount` INTEGER, `categoryName` TEXT, `productCode` TEXT, `type` TEXT, `categoryId` INTEGER, `lastEnergySyncDate` TEXT, `key` TEXT, `iv` TEXT, `isGeofenceOn` INTEGER, `geofenceRadius` INTEGER, `timeZone` TEXT, `timeZoneId` INTEGER, `gmtOffset` TEXT, `isoCode` TEXT, `countryName` TEXT, `countryId` INTEGER, `timeZoneCode` TEXT, PRIMARY KEY(`userAssetsId`))")
        // my_battery_table and my_panel_table share this eight-column layout. userAssetsId is an
        // ordinary nullable column with no index, so several rows can share one userAssetsId and
        // lookups by it scan the table. The key is id, which comes second in the column list.
        db.execSQL("CREATE TABLE IF NOT EXISTS `my_battery_table` (`userAssetsId` INTEGER, `id` INTEGER, `brandName` TEXT, `capacity` TEXT, `isCustomBrand` INTEGER, `materialCode` TEXT, `modelName` TEXT, `serialNumber` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `my_panel_table` (`userAssetsId` INTEGER, `id` INTEGER, `brandName` TEXT, `capacity` TEXT, `isCustomBrand` INTEGER, `materialCode` TEXT, `modelName` TEXT, `serialNumber` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_assistance_table` (`categoryId` INTEGER, `categoryName` TEXT, `categoryUrl` TEXT NOT NULL, PRIMARY KEY(`categoryId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_assistance_model_table` (`modelId` INTEGER, `categoryId` INTEGER, `modelName` TEXT, `modelUrl` TEXT NOT NULL, PRIMARY KEY(`modelId`))")
        // userAssetsId is the key, so the table holds at most one powerStatus per userAssetsId. A
        // second insert with the same id either fails or replaces the first, depending on the
        // conflict strategy the DAO uses.
        db.execSQL("CREATE TABLE IF NOT EXISTS `geofence_table` (`userAssetsId` INTEGER NOT NULL, `powerStatus` INTEGER NOT NULL, PRIMARY KEY(`userAssetsId`))")
        // The key follows the same pattern as the battery and panel tables: a nullable id as key,
        // and userAssetsId as an unindexed nullable column that many switch rows may share.
        db.execSQL("CREATE TABLE IF NOT EXISTS `retro_switch_table` (`userAssetsId` INTEGER, `id` INTEGER, `switchId` INTEGER, `switchNickName` TEXT, `switchIcon` INTEGER, PRIMARY KEY(`id`))")
        // All five columns are NOT NULL, so a country row missing its name or any of its codes is
        // rejected at insert time.
        db.execSQL("CREATE TABLE IF NOT EXISTS `country_table` (`countryId` INTEGER NOT NULL, `countryName` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `isoAlpha2` TEXT NOT NULL, `isoAlpha3` TEXT NOT NULL, PRIMARY KEY(`countryId`))")
        // The key is the pair (countryId, timeZoneId): the same timeZoneId may appear under
        // different countries, and one country may have many rows. The column order inside PRIMARY
        // KEY sets the positions onValidateSchema expects, countryId 1 and timeZoneId 2. Swapping
        // them here alone would fail validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `time_zone_table` (`countryId` INTEGER NOT NULL, `timeZoneId` INTEGER NOT NULL, `timeZone` TEXT NOT NULL, `gmtOffset` TEXT NOT NULL, `timeZoneCode` TEXT NOT NULL, PRIMARY KEY(`countryId`, `timeZoneId`))")
        // connectivityOption may be null, so a row can exist for a userAssetsId before any option
        // is recorded.
        db.execSQL("CREATE TABLE IF NOT EXISTS `product_connection` (`userAssetsId` INTEGER NOT NULL, `connectivityOption` INTEGER, PRIMARY KEY(`userAssetsId`))")
        // room_master_table is missing from the DROP list in dropAllTables and from the table list
        // in createInvalidationTracker(). It therefore outlives a drop of the other tables, and its
        // single row is overwritten on the next run of this method.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The hash written here is the same literal passed as the first string argument to
        // RoomOpenHelper where this callback ends; change the two together. The row id is fixed at
        // 42, so INSERT OR REPLACE keeps a single row on every run instead of adding one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '39aea725c9b5043638007d5b7f1856d6')")
      }

      // Called by RoomOpenHelper only when an upgrade discards the old schema, just before
      // createAllTables rebuilds it. All rows in the listed tables are lost, not carried over.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        // Drops the same twenty tables that createAllTables creates, in the same order. A table
        // added to createAllTables must be added here as well, or it survives this step. IF EXISTS
        // keeps the step from failing when a table is already gone.
        db.execSQL("DROP TABLE IF EXISTS `user_table`")
        db.execSQL("DROP TABLE IF EXISTS `address_table`")
        db.execSQL("DROP TABLE IF EXISTS `product_category_table`")
        db.execSQL("DROP TABLE IF EXISTS `battery_brands_table`")
        db.execSQL("DROP TABLE IF EXISTS `panel_brands_table`")
        db.execSQL("DROP TABLE IF EXISTS `update_info_table`")
        db.execSQL("DROP TABLE IF EXISTS `state_table`")
        db.execSQL("DROP TABLE IF EXISTS `district_table`")
        db.execSQL("DROP TABLE IF EXISTS `state_tariff_table`")
        db.execSQL("DROP TABLE IF EXISTS `solar_model_table`")
        db.execSQL("DROP TABLE IF EXISTS `my_products_table`")
        db.execSQL("DROP TABLE IF EXISTS `my_battery_table`")
        db.execSQL("DROP TABLE IF EXISTS `my_panel_table`")
        db.execSQL("DROP TABLE IF EXISTS `user_assistance_table`")
        db.execSQL("DROP TABLE IF EXISTS `user_assistance_model_table`")
        db.execSQL("DROP TABLE IF EXISTS `geofence_table`")
        db.execSQL("DROP TABLE IF EXISTS `retro_switch_table`")
        db.execSQL("DROP TABLE IF EXISTS `country_table`")
        db.execSQL("DROP TABLE IF EXISTS `time_zone_table`")
        db.execSQL("DROP TABLE IF EXISTS `product_connection`")
        // mCallbacks is nullable, and a null list skips the loop entirely.
        val _callbacks: List<*>? = this@AppDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            // registered callbacks need no work at this step
          }
        }
      }

      // RoomOpenHelper calls this only for a newly created file, right after createAllTables; it
      // does not run on later opens of an existing file.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<*>? = this@AppDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            // registered callbacks need no work at this step
          }
        }
      }

      // Runs on every open of the file, after any create or migration has finished, so the tracker
      // is set up against the final schema.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase is set before internalInitInvalidationTracker(db) and before the callback loop
        // run. Anything reached from them that reads mDatabase therefore sees this connection
        // rather than an earlier one.
        this@AppDatabase_Impl.mDatabase = db
        // Hands this connection to the tracker returned by createInvalidationTracker so it can
        // prepare its change-tracking state. The tracker watches only the tables named there.
        this@AppDatabase_Impl.internalInitInvalidationTracker(db)
        val _callbacks: List<*>? = this@AppDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            // registered callbacks need no work at this step
          }
        }
      }

      // Nothing is recreated after migrations. No table in this schema is an FTS table, so the
      // triggers removed in onPreMigrate have nothing here to be restored for.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Runs before the migrations to version 3. dropFtsSyncTriggers removes Room's FTS
      // content-sync triggers so a migration that alters tables does not collide with them. With
      // no FTS table in this schema, it normally finds none to drop.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Checks the open file table by table, in the same order as createAllTables, and returns at
      // the first mismatch, so one failure hides any later ones. Each block builds the expected
      // TableInfo, reads the actual one and compares the two with equals. A table that does not
      // exist reads back with no columns and fails the check. RoomOpenHelper turns a false result
      // into an error carrying the message built here.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Each Column takes the name, the declared type, notNull, the primary-key position, the
        // default value and the origin. Position 0 means the column is not part of the key, and 1
        // and up give its place within the key. A null default means no DEFAULT clause is
        // expected, matching the CREATE statements. The final 1 marks the column as described by
        // the entity rather than read from the file. The capacity of 25 equals the column count
        // here and only sizes the map.
        val _columnsUser: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(25)
        _columnsUser.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsUser.put("preferredLanguage", TableInfo.Column("preferredLanguage", "TEXT", false, 0, null, 1))
        _columnsUser.put("fullName", TableInfo.Column("fullName", "TEXT", false, 0, null, 1))
        _columnsUser.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0, null, 1))
        _columnsUser.put("mobile", TableInfo.Column("mobile", "TEXT", false, 0, null, 1))
        _columnsUser.put("email", TableInfo.Column("email", "TEXT", false, 0, null, 1))
        _columnsUser.put("alternateMobile", TableInfo.Column("alternateMobile", "TEXT", false, 0, null, 1))
        _columnsUser.put("alternateCountryCode", TableInfo.Column("alternateCountryCode", "TEXT", false, 0, null, 1))
        _columnsUser.put("socialId", TableInfo.Column("socialId", "TEXT", false, 0, null, 1))
        _columnsUser.put("profileImageUrl", TableInfo.Column("profileImageUrl", "TEXT", false, 0, null, 1))
        _columnsUser.put("mobileVerified", TableInfo.Column("mobileVerified", "INTEGER", false, 0, null, 1))
        _columnsUser.put("alternateMobileVerified", TableInfo.Column("alternateMobileVerified", "INTEGER", false, 0, null, 1))
        _columnsUser.put("emailVerified", TableInfo.Column("emailVerified", "INTEGER", false, 0, null, 1))
        _columnsUser.put("fcmToken", TableInfo.Column("fcmToken", "TEXT", false, 0, null, 1))
        _columnsUser.put("country", TableInfo.Column("country", "TEXT", false, 0, null, 1))
        _columnsUser.put("countryId", TableInfo.Column("countryId", "INTEGER", false, 0, null, 1))
        _columnsUser.put("isoCode", TableInfo.Column("isoCode", "TEXT", false, 0, null, 1))
        _columnsUser.put("accessToken", TableInfo.Column("accessToken", "TEXT", false, 0, null, 1))
        _columnsUser.put("refreshToken", TableInfo.Column("refreshToken", "TEXT", false, 0, null, 1))
        _columnsUser.put("notificationStatus", TableInfo.Column("notificationStatus", "TEXT", false, 0, null, 1))
        _columnsUser.put("voiceAlarmStatus", TableInfo.Column("voiceAlarmStatus", "TEXT", false, 0, null, 1))
        _columnsUser.put("vibrationStatus", TableInfo.Column("vibrationStatus", "TEXT", false, 0, null, 1))
        _columnsUser.put("appLanguage", TableInfo.Column("appLanguage", "TEXT", false, 0, null, 1))
        _columnsUser.put("darkMode", TableInfo.Column("darkMode", "TEXT", false, 0, null, 1))
        _columnsUser.put("address", TableInfo.Column("address", "TEXT", false, 0, null, 1))
        // Both sets are empty because user_table declares no foreign keys and no indices. An index
        // or REFERENCES clause added to the CREATE statement must also appear in these sets, or
        // the comparison with the file's actual schema fails.
        val _foreignKeysUser: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesUser: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        // The table name given here must equal the name of the table read back, because equals
        // compares the name as well as the columns, foreign keys and indices.
        val _infoUser: TableInfo = TableInfo("user_table", _columnsUser, _foreignKeysUser, _indicesUser)
        val _existingUser: TableInfo = TableInfo.read(db, "user_table")
        if (!_infoUser.equals(_existingUser)) {
          // The message names the table and, in parentheses, its entity class, then prints the
          // expected and found descriptions one after the other. Comparing the two shows the
          // column that differs.
          return RoomOpenHelper.ValidationResult(false, "user_table(com.lorriro.smart.database.VgUser).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser)
        }
        val _columnsAddress: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsAddress.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsAddress.put("address", TableInfo.Column("address", "TEXT", false, 0, null, 1))
        _columnsAddress.put("landmark", TableInfo.Column("landmark", "TEXT", false, 0, null, 1))
        _columnsAddress.put("city", TableInfo.Column("city", "TEXT", false, 0, null, 1))
        _columnsAddress.put("district", TableInfo.Column("district", "TEXT", false, 0, null, 1))
        _columnsAddress.put("state", TableInfo.Column("state", "TEXT", false, 0, null, 1))
        _columnsAddress.put("pin", TableInfo.Column("pin", "TEXT", false, 0, null, 1))
        _columnsAddress.put("isDefault", TableInfo.Column("isDefault", "INTEGER", false, 0, null, 1))
        val _foreignKeysAddress: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAddress: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAddress: TableInfo = TableInfo("address_table", _columnsAddress, _foreignKeysAddress, _indicesAddress)
        val _existingAddress: TableInfo = TableInfo.read(db, "address_table")
        if (!_infoAddress.equals(_existingAddress)) {
          return RoomOpenHelper.ValidationResult(false, "address_table(com.lorriro.smart.database.VgUserAddress).\n"
                  + " Expected:\n" + _infoAddress + "\n"
                  + " Found:\n" + _existingAddress)
        }
        val _columnsProductCategory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        // notNull false with key position 1 matches the nullable INTEGER PRIMARY KEY id in the
        // CREATE statement. The same pairing recurs for state_tariff_table, my_battery_table,
        // my_panel_table, retro_switch_table and both user assistance tables.
        _columnsProductCategory.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, 1))
        _columnsProductCategory.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
        _columnsProductCategory.put("code", TableInfo.Column("code", "TEXT", false, 0, null, 1))
        val _foreignKeysProductCategory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesProductCategory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoProductCategory: TableInfo = TableInfo("product_category_table", _columnsProductCategory, _foreignKeysProductCategory, _indicesProductCategory)
        val _existingProductCategory: TableInfo = TableInfo.read(db, "product_category_table")
        if (!_infoProductCategory.equals(_existingProductCategory)) {
          return RoomOpenHelper.ValidationResult(false, "product_category_table(com.lorriro.smart.database.ProductCategory).\n"
                  + " Expected:\n" + _infoProductCategory + "\n"
                  + " Found:\n" + _existingProductCategory)
        }
        val _columnsBatteryBrand: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsBatteryBrand.put("brandId", TableInfo.Column("brandId", "INTEGER", true, 1, null, 1))
        _columnsBatteryBrand.put("brandName", TableInfo.Column("brandName", "TEXT", true, 0, null, 1))
        val _foreignKeysBatteryBrand: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesBatteryBrand: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoBatteryBrand: TableInfo = TableInfo("battery_brands_table", _columnsBatteryBrand, _foreignKeysBatteryBrand, _indicesBatteryBrand)
        val _existingBatteryBrand: TableInfo = TableInfo.read(db, "battery_brands_table")
        if (!_infoBatteryBrand.equals(_existingBatteryBrand)) {
          return RoomOpenHelper.ValidationResult(false, "battery_brands_table(com.lorriro.smart.database.VgBatteryBrand).\n"
                  + " Expected:\n" + _infoBatteryBrand + "\n"
                  + " Found:\n" + _existingBatteryBrand)
        }
        val _columnsPanelBrand: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsPanelBrand.put("panelBrandId", TableInfo.Column("panelBrandId", "INTEGER", true, 1, null, 1))
        _columnsPanelBrand.put("panelBrandName", TableInfo.Column("panelBrandName", "TEXT", true, 0, null, 1))
        val _foreignKeysPanelBrand: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPanelBrand: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPanelBrand: TableInfo = TableInfo("panel_brands_table", _columnsPanelBrand, _foreignKeysPanelBrand, _indicesPanelBrand)
        val _existingPanelBrand: TableInfo = TableInfo.read(db, "panel_brands_table")
        if (!_infoPanelBrand.equals(_existingPanelBrand)) {
          return RoomOpenHelper.ValidationResult(false, "panel_brands_table(com.lorriro.smart.database.VgPanelBrand).\n"
                  + " Expected:\n" + _infoPanelBrand + "\n"
                  + " Found:\n" + _existingPanelBrand)
        }
        val _columnsUpdateInfo: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsUpdateInfo.put("apiId", TableInfo.Column("apiId", "INTEGER", true, 1, null, 1))
        _columnsUpdateInfo.put("lastUpdatedTime", TableInfo.Column("lastUpdatedTime", "TEXT", true, 0, null, 1))
        val _foreignKeysUpdateInfo: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesUpdateInfo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoUpdateInfo: TableInfo = TableInfo("update_info_table", _columnsUpdateInfo, _foreignKeysUpdateInfo, _indicesUpdateInfo)
        val _existingUpdateInfo: TableInfo = TableInfo.read(db, "update_info_table")
        if (!_infoUpdateInfo.equals(_existingUpdateInfo)) {
          return RoomOpenHelper.ValidationResult(false, "update_info_table(com.lorriro.smart.database.VgApiUpdateInfo).\n"
                  + " Expected:\n" + _infoUpdateInfo + "\n"
                  + " Found:\n" + _existingUpdateInfo)
        }
        val _columnsState: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsState.put("stateId", TableInfo.Column("stateId", "INTEGER", true, 1, null, 1))
        _columnsState.put("stateName", TableInfo.Column("stateName", "TEXT", false, 0, null, 1))
        val _foreignKeysState: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesState: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoState: TableInfo = TableInfo("state_table", _columnsState, _foreignKeysState, _indicesState)
        val _existingState: TableInfo = TableInfo.read(db, "state_table")
        if (!_infoState.equals(_existingState)) {
          return RoomOpenHelper.ValidationResult(false, "state_table(com.lorriro.smart.database.VgState).\n"
                  + " Expected:\n" + _infoState + "\n"
                  + " Found:\n" + _existingState)
        }
        val _columnsDistrict: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsDistrict.put("districtId", TableInfo.Column("districtId", "INTEGER", true, 1, null, 1))
        // stateId is notNull true but at position 0: it is a plain column, neither a key nor a
        // foreign key.
        _columnsDistrict.put("stateId", TableInfo.Column("stateId", "INTEGER", true, 0, null, 1))
        _columnsDistrict.put("districtName", TableInfo.Column("districtName", "TEXT", true, 0, null, 1))
        val _foreignKeysDistrict: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDistrict: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDistrict: TableInfo = TableInfo("district_table", _columnsDistrict, _foreignKeysDistrict, _indicesDistrict)
        val _existingDistrict: TableInfo = TableInfo.read(db, "district_table")
        if (!_infoDistrict.equals(_existingDistrict)) {
          return RoomOpenHelper.ValidationResult(false, "district_table(com.lorriro.smart.database.VgDistrict).\n"
                  + " Expected:\n" + _infoDistrict + "\n"
                  + " Found:\n" + _existingDistrict)
        }
        val _columnsStateTariff: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsStateTariff.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, 1))
        _columnsStateTariff.put("state", TableInfo.Column("state", "TEXT", false, 0, null, 1))
        _columnsStateTariff.put("unitBand1P", TableInfo.Column("unitBand1P", "REAL", true, 0, null, 1))
        _columnsStateTariff.put("tarriffMin1P", TableInfo.Column("tarriffMin1P", "REAL", true, 0, null, 1))
        _columnsStateTariff.put("tarriffMax1P", TableInfo.Column("tarriffMax1P", "REAL", true, 0, null, 1))
        _columnsStateTariff.put("unitBand3P", TableInfo.Column("unitBand3P", "REAL", true, 0, null, 1))
        _columnsStateTariff.put("tarriffMin3P", TableInfo.Column("tarriffMin3P", "REAL", true, 0, null, 1))
        _columnsStateTariff.put("tarriffMax3P", TableInfo.Column("tarriffMax3P", "REAL", true, 0, null, 1))
        _columnsStateTariff.put("irRadiation", TableInfo.Column("irRadiation", "REAL", true, 0, null, 1))
        val _foreignKeysStateTariff: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesStateTariff: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoStateTariff: TableInfo = TableInfo("state_tariff_table", _columnsStateTariff, _foreignKeysStateTariff, _indicesStateTariff)
        val _existingStateTariff: TableInfo = TableInfo.read(db, "state_tariff_table")
        if (!_infoStateTariff.equals(_existingStateTariff)) {
          return RoomOpenHelper.ValidationResult(false, "state_tariff_table(com.lorriro.smart.database.StateTariff).\n"
                  + " Expected:\n" + _infoStateTariff + "\n"
                  + " Found:\n" + _existingStateTariff)
        }
        val _columnsSolarModel: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsSolarModel.put("capacityId", TableInfo.Column("capacityId", "INTEGER", true, 1, null, 1))
        _columnsSolarModel.put("phase", TableInfo.Column("phase", "INTEGER", true, 0, null, 1))
        // The map keys and Column names are the bare words from and to; the backticks belong only
        // to the SQL text.
        _columnsSolarModel.put("from", TableInfo.Column("from", "REAL", true, 0, null, 1))
        _columnsSolarModel.put("to", TableInfo.Column("to", "REAL", true, 0, null, 1))
        _columnsSolarModel.put("model", TableInfo.Column("model", "TEXT", true, 0, null, 1))
        _columnsSolarModel.put("modelCapacity", TableInfo.Column("modelCapacity", "INTEGER", true, 0, null, 1))
        _columnsSolarModel.put("image", TableInfo.Column("image", "TEXT", true, 0, null, 1))
        _columnsSolarModel.put("manual", TableInfo.Column("manual", "TEXT", true, 0, null, 1))
        val _foreignKeysSolarModel: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSolarModel: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSolarModel: TableInfo = TableInfo("solar_model_table", _columnsSolarModel, _foreignKeysSolarModel, _indicesSolarModel)
        val _existingSolarModel: TableInfo = TableInfo.read(db, "solar_model_table")
        if (!_infoSolarModel.equals(_existingSolarModel)) {
          return RoomOpenHelper.ValidationResult(false, "solar_model_table(com.lorriro.smart.database.SolarModel).\n"
                  + " Expected:\n" + _infoSolarModel + "\n"
                  + " Found:\n" + _existingSolarModel)
        }
        // The capacity of 56 matches the fifty-six puts that follow. Every one of them except
        // userAssetsId is notNull false.
        val _columnsMyProducts: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(56)
        _columnsMyProducts.put("userAssetsId", TableInfo.Column("userAssetsId", "INTEGER", true, 1, null, 1))
        _columnsMyProducts.put("apName", TableInfo.Column("apName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("batteryBrand", TableInfo.Column("batteryBrand", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("batteryCapacity", TableInfo.Column("batteryCapacity", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("batteryType", TableInfo.Column("batteryType", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("batteryTypes", TableInfo.Column("batteryTypes", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("config", TableInfo.Column("config", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("crmMigrateStatus", TableInfo.Column("crmMigrateStatus", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("dealerContact", TableInfo.Column("dealerContact", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("dealerName", TableInfo.Column("dealerName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("deviceCode", TableInfo.Column("deviceCode", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("imagePath", TableInfo.Column("imagePath", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("isShared", TableInfo.Column("isShared", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("latitude", TableInfo.Column("latitude", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("longitude", TableInfo.Column("longitude", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("macId", TableInfo.Column("macId", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("productId", TableInfo.Column("productId", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("productNickName", TableInfo.Column("productNickName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("purchaseDate", TableInfo.Column("purchaseDate", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("serialNumber", TableInfo.Column("serialNumber", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("solarPanelsWatt", TableInfo.Column("solarPanelsWatt", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("ssidName", TableInfo.Column("ssidName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("ssidPassword", TableInfo.Column("ssidPassword", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("unit", TableInfo.Column("unit", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("uuid", TableInfo.Column("uuid", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("isReconfigure", TableInfo.Column("isReconfigure", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("isConfigured", TableInfo.Column("isConfigured", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("warrantyStartDate", TableInfo.Column("warrantyStartDate", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("warrantyEndDate", TableInfo.Column("warrantyEndDate", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("isBluetooth", TableInfo.Column("isBluetooth", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("isScanningMandatory", TableInfo.Column("isScanningMandatory", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("isSolar", TableInfo.Column("isSolar", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("isWifi", TableInfo.Column("isWifi", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("numberSolarPanels", TableInfo.Column("numberSolarPanels", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("productImage", TableInfo.Column("productImage", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("productManual", TableInfo.Column("productManual", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("productName", TableInfo.Column("productName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("isSolarBundleProduct", TableInfo.Column("isSolarBundleProduct", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("solarPanelWattLimit", TableInfo.Column("solarPanelWattLimit", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("batteryCount", TableInfo.Column("batteryCount", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("categoryName", TableInfo.Column("categoryName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("productCode", TableInfo.Column("productCode", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("categoryId", TableInfo.Column("categoryId", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("lastEnergySyncDate", TableInfo.Column("lastEnergySyncDate", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("key", TableInfo.Column("key", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("iv", TableInfo.Column("iv", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("isGeofenceOn", TableInfo.Column("isGeofenceOn", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("geofenceRadius", TableInfo.Column("geofenceRadius", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("timeZone", TableInfo.Column("timeZone", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("timeZoneId", TableInfo.Column("timeZoneId", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("gmtOffset", TableInfo.Column("gmtOffset", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("isoCode", TableInfo.Column("isoCode", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("countryName", TableInfo.Column("countryName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("countryId", TableInfo.Column("countryId", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("timeZoneCode", TableInfo.Column("timeZoneCode", "TEXT", false, 0, null, 1))
        val _foreignKeysMyProducts: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMyProducts: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMyProducts: TableInfo = TableInfo("my_products_table", _columnsMyProducts, _foreignKeysMyProducts, _indicesMyProducts)
        val _existingMyProducts: TableInfo = TableInfo.read(db, "my_products_table")
        if (!_infoMyProducts.equals(_existingMyProducts)) {
          return RoomOpenHelper.ValidationResult(false, "my_products_table(com.lorriro.smart.database.MyProduct).\n"
                  + " Expected:\n" + _infoMyProducts + "\n"
                  + " Found:\n" + _existingMyProducts)
        }
        val _columnsMyBattery: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsMyBattery.put("userAssetsId", TableInfo.Column("userAssetsId", "INTEGER", false, 0, null, 1))
        // Key position 1 goes to id even though userAssetsId is put first. Positions follow the
        // PRIMARY KEY clause, not the order of columns or puts, and a HashMap keeps no order
        // anyway.
        _columnsMyBattery.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, 1))
        _columnsMyBattery.put("brandName", TableInfo.Column("brandName", "TEXT", false, 0, null, 1))
        _columnsMyBattery.put("capacity", TableInfo.Column("capacity", "TEXT", false, 0, null, 1))
        _columnsMyBattery.put("isCustomBrand", TableInfo.Column("isCustomBrand", "INTEGER", false, 0, null, 1))
        _columnsMyBattery.put("materialCode", TableInfo.Column("materialCode", "TEXT", false, 0, null, 1))
        _columnsMyBattery.put("modelName", TableInfo.Column("modelName", "TEXT", false, 0, null, 1))
        _columnsMyBattery.put("serialNumber", TableInfo.Column("serialNumber", "TEXT", false, 0, null, 1))
        val _foreignKeysMyBattery: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMyBattery: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMyBattery: TableInfo = TableInfo("my_battery_table", _columnsMyBattery, _foreignKeysMyBattery, _indicesMyBattery)
        val _existingMyBattery: TableInfo = TableInfo.read(db, "my_battery_table")
        if (!_infoMyBattery.equals(_existingMyBattery)) {
          return RoomOpenHelper.ValidationResult(false, "my_battery_table(com.lorriro.smart.database.VgBattery).\n"
                  + " Expected:\n" + _infoMyBattery + "\n"
                  + " Found:\n" + _existingMyBattery)
        }
        val _columnsMyPanel: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsMyPanel.put("userAssetsId", TableInfo.Column("userAssetsId", "INTEGER", false, 0, null, 1))
        _columnsMyPanel.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, 1))
        _columnsMyPanel.put("brandName", TableInfo.Column("brandName", "TEXT", false, 0, null, 1))
        _columnsMyPanel.put("capacity", TableInfo.Column("capacity", "TEXT", false, 0, null, 1))
        _columnsMyPanel.put("isCustomBrand", TableInfo.Column("isCustomBrand", "INTEGER", false, 0, null, 1))
        _columnsMyPanel.put("materialCode", TableInfo.Column("materialCode", "TEXT", false, 0, null, 1))
        _columnsMyPanel.put("modelName", TableInfo.Column("modelName", "TEXT", false, 0, null, 1))
        _columnsMyPanel.put("serialNumber", TableInfo.Column("serialNumber", "TEXT", false, 0, null, 1))
        val _foreignKeysMyPanel: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMyPanel: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMyPanel: TableInfo = TableInfo("my_panel_table", _columnsMyPanel, _foreignKeysMyPanel, _indicesMyPanel)
        val _existingMyPanel: TableInfo = TableInfo.read(db, "my_panel_table")
        if (!_infoMyPanel.equals(_existingMyPanel)) {
          return RoomOpenHelper.ValidationResult(false, "my_panel_table(com.lorriro.smart.database.VgPanel).\n"
                  + " Expected:\n" + _infoMyPanel + "\n"
                  + " Found:\n" + _existingMyPanel)
        }
        val _columnsUserAssistance: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        // categoryId is the nullable key while categoryUrl is notNull true. A row without an id
        // still gets one from SQLite, but a row without a URL is rejected.
        _columnsUserAssistance.put("categoryId", TableInfo.Column("categoryId", "INTEGER", false, 1, null, 1))
        _columnsUserAssistance.put("categoryName", TableInfo.Column("categoryName", "TEXT", false, 0, null, 1))
        _columnsUserAssistance.put("categoryUrl", TableInfo.Column("categoryUrl", "TEXT", true, 0, null, 1))
        val _foreignKeysUserAssistance: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesUserAssistance: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoUserAssistance: TableInfo = TableInfo("user_assistance_table", _columnsUserAssistance, _foreignKeysUserAssistance, _indicesUserAssistance)
        val _existingUserAssistance: TableInfo = TableInfo.read(db, "user_assistance_table")
        if (!_infoUserAssistance.equals(_existingUserAssistance)) {
          return RoomOpenHelper.ValidationResult(false, "user_assistance_table(com.lorriro.smart.database.UserAssistance).\n"
                  + " Expected:\n" + _infoUserAssistance + "\n"
                  + " Found:\n" + _existingUserAssistance)
        }
        val _columnsUserAssistanceModel: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsUserAssistanceModel.put("modelId", TableInfo.Column("modelId", "INTEGER", false, 1, null, 1))
        _columnsUserAssistanceModel.put("categoryId", TableInfo.Column("categoryId", "INTEGER", false, 0, null, 1))
        _columnsUserAssistanceModel.put("modelName", TableInfo.Column("modelName", "TEXT", false, 0, null, 1))
        _columnsUserAssistanceModel.put("modelUrl", TableInfo.Column("modelUrl", "TEXT", true, 0, null, 1))
        val _foreignKeysUserAssistanceModel: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesUserAssistanceModel: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoUserAssistanceModel: TableInfo = TableInfo("user_assistance_model_table", _columnsUserAssistanceModel, _foreignKeysUserAssistanceModel, _indicesUserAssistanceModel)
        val _existingUserAssistanceModel: TableInfo = TableInfo.read(db, "user_assistance_model_table")
        if (!_infoUserAssistanceModel.equals(_existingUserAssistanceModel)) {
          return RoomOpenHelper.ValidationResult(false, "user_assistance_model_table(com.lorriro.smart.database.UserAssistanceModel).\n"
                  + " Expected:\n" + _infoUserAssistanceModel + "\n"
                  + " Found:\n" + _existingUserAssistanceModel)
        }
        val _columnsGeofence: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsGeofence.put("userAssetsId", TableInfo.Column("userAssetsId", "INTEGER", true, 1, null, 1))
        _columnsGeofence.put("powerStatus", TableInfo.Column("powerStatus", "INTEGER", true, 0, null, 1))
        val _foreignKeysGeofence: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesGeofence: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoGeofence: TableInfo = TableInfo("geofence_table", _columnsGeofence, _foreignKeysGeofence, _indicesGeofence)
        val _existingGeofence: TableInfo = TableInfo.read(db, "geofence_table")
        if (!_infoGeofence.equals(_existingGeofence)) {
          return RoomOpenHelper.ValidationResult(false, "geofence_table(com.lorriro.smart.database.Geofence).\n"
                  + " Expected:\n" + _infoGeofence + "\n"
                  + " Found:\n" + _existingGeofence)
        }
        val _columnsTalviZo: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        // These variables use the TalviZo name, while the table they check is retro_switch_table.
        // The failure message names that table and its entity class.
        _columnsTalviZo.put("userAssetsId", TableInfo.Column("userAssetsId", "INTEGER", false, 0, null, 1))
        _columnsTalviZo.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, 1))
        _columnsTalviZo.put("switchId", TableInfo.Column("switchId", "INTEGER", false, 0, null, 1))
        _columnsTalviZo.put("switchNickName", TableInfo.Column("switchNickName", "TEXT", false, 0, null, 1))
        _columnsTalviZo.put("switchIcon", TableInfo.Column("switchIcon", "INTEGER", false, 0, null, 1))
        val _foreignKeysTalviZo: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTalviZo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTalviZo: TableInfo = TableInfo("retro_switch_table", _columnsTalviZo, _foreignKeysTalviZo, _indicesTalviZo)
        val _existingTalviZo: TableInfo = TableInfo.read(db, "retro_switch_table")
        if (!_infoTalviZo.equals(_existingTalviZo)) {
          return RoomOpenHelper.ValidationResult(false, "retro_switch_table(com.lorriro.smart.database.RetroSwitches).\n"
                  + " Expected:\n" + _infoTalviZo + "\n"
                  + " Found:\n" + _existingTalviZo)
        }
        val _columnsCountry: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsCountry.put("countryId", TableInfo.Column("countryId", "INTEGER", true, 1, null, 1))
        _columnsCountry.put("countryName", TableInfo.Column("countryName", "TEXT", true, 0, null, 1))
        _columnsCountry.put("countryCode", TableInfo.Column("countryCode", "TEXT", true, 0, null, 1))
        _columnsCountry.put("isoAlpha2", TableInfo.Column("isoAlpha2", "TEXT", true, 0, null, 1))
        _columnsCountry.put("isoAlpha3", TableInfo.Column("isoAlpha3", "TEXT", true, 0, null, 1))
        val _foreignKeysCountry: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCountry: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCountry: TableInfo = TableInfo("country_table", _columnsCountry, _foreignKeysCountry, _indicesCountry)
        val _existingCountry: TableInfo = TableInfo.read(db, "country_table")
        if (!_infoCountry.equals(_existingCountry)) {
          return RoomOpenHelper.ValidationResult(false, "country_table(com.lorriro.smart.database.VgCountry).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry)
        }
        val _columnsTimeZone: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsTimeZone.put("countryId", TableInfo.Column("countryId", "INTEGER", true, 1, null, 1))
        // Positions 1 and 2 give each column's place inside the composite key. Both columns are
        // notNull true, as declared in the CREATE statement.
        _columnsTimeZone.put("timeZoneId", TableInfo.Column("timeZoneId", "INTEGER", true, 2, null, 1))
        _columnsTimeZone.put("timeZone", TableInfo.Column("timeZone", "TEXT", true, 0, null, 1))
        _columnsTimeZone.put("gmtOffset", TableInfo.Column("gmtOffset", "TEXT", true, 0, null, 1))
        _columnsTimeZone.put("timeZoneCode", TableInfo.Column("timeZoneCode", "TEXT", true, 0, null, 1))
        val _foreignKeysTimeZone: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTimeZone: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTimeZone: TableInfo = TableInfo("time_zone_table", _columnsTimeZone, _foreignKeysTimeZone, _indicesTimeZone)
        val _existingTimeZone: TableInfo = TableInfo.read(db, "time_zone_table")
        if (!_infoTimeZone.equals(_existingTimeZone)) {
          return RoomOpenHelper.ValidationResult(false, "time_zone_table(com.lorriro.smart.database.VgTimeZone).\n"
                  + " Expected:\n" + _infoTimeZone + "\n"
                  + " Found:\n" + _existingTimeZone)
        }
        val _columnsProductConnection: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsProductConnection.put("userAssetsId", TableInfo.Column("userAssetsId", "INTEGER", true, 1, null, 1))
        // connectivityOption is the only nullable column in this table, matching the INTEGER
        // without NOT NULL in its CREATE statement.
        _columnsProductConnection.put("connectivityOption", TableInfo.Column("connectivityOption", "INTEGER", false, 0, null, 1))
        val _foreignKeysProductConnection: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesProductConnection: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoProductConnection: TableInfo = TableInfo("product_connection", _columnsProductConnection, _foreignKeysProductConnection, _indicesProductConnection)
        val _existingProductConnection: TableInfo = TableInfo.read(db, "product_connection")
        if (!_infoProductConnection.equals(_existingProductConnection)) {
          return RoomOpenHelper.ValidationResult(false, "product_connection(com.lorriro.smart.database.ProductConnection).\n"
                  + " Expected:\n" + _infoProductConnection + "\n"
                  + " Found:\n" + _existingProductConnection)
        }
        // Reached only when all twenty comparisons above succeed; a valid result carries no
        // message.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "39aea725c9b5043638007d5b7f1856d6", "b81c88d07b59cd4cfc6350bc651b0207")
    // The file name comes from the configuration as given. The callback attached is the
    // RoomOpenHelper above, so the framework reaches createAllTables, onOpen and the other
    // callbacks only through it.
    val context: Context = config.context
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(_openCallback).build()
    // The factory in the configuration decides which SupportSQLiteOpenHelper implementation is
    // used, and this method returns whatever that factory creates without wrapping it.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * The twenty names passed must match the tables created in createAllTables and dropped in
   * dropAllTables; room_master_table is left out. Both maps are passed empty.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    // There are no shadow tables, because none of the tables here is an FTS table backed by a
    // content table.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    // No database views are declared, so no view name maps to base tables.
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // The tracker learns only about writes to the tables named here. Once onOpen has initialized
    // it, observers of these names can be told when rows change. A table added to the schema but
    // left out of this list is never reported.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_table","address_table","product_category_table","battery_brands_table","panel_brands_table","update_info_table","state_table","district_table","state_tariff_table","solar_model_table","my_products_table","my_battery_table","my_panel_table","user_assistance_table","user_assistance_model_table","geofence_table","retro_switch_table","country_table","time_zone_table","product_connection")
  }

  /**
   * Deletes every row from the twenty tables but keeps the tables themselves and
   * room_master_table. The schema and its stored identity hash therefore survive, and the next
   * open needs no create step. The deletes run in one transaction: if any of them throws,
   * setTransactionSuccessful is skipped and endTransaction rolls all of them back.
   */
  public override fun clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries, since the deletes and the vacuum block on disk I/O.
    super.assertNotMainThread()
    // Asking for the writable database opens the file if it is not open yet, which runs the
    // open-helper callbacks before any delete.
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The transaction is begun through the Room base class rather than on _db directly, and
      // setTransactionSuccessful and endTransaction below go through the base class as well, so
      // each begin is matched by an end.
      super.beginTransaction()
      // No table declares a foreign key, so the order of these deletes has no effect on whether
      // they succeed.
      _db.execSQL("DELETE FROM `user_table`")
      _db.execSQL("DELETE FROM `address_table`")
      _db.execSQL("DELETE FROM `product_category_table`")
      _db.execSQL("DELETE FROM `battery_brands_table`")
      _db.execSQL("DELETE FROM `panel_brands_table`")
      _db.execSQL("DELETE FROM `update_info_table`")
      _db.execSQL("DELETE FROM `state_table`")
      _db.execSQL("DELETE FROM `district_table`")
      _db.execSQL("DELETE FROM `state_tariff_table`")
      _db.execSQL("DELETE FROM `solar_model_table`")
      _db.execSQL("DELETE FROM `my_products_table`")
      _db.execSQL("DELETE FROM `my_battery_table`")
      _db.execSQL("DELETE FROM `my_panel_table`")
      _db.execSQL("DELETE FROM `user_assistance_table`")
      _db.execSQL("DELETE FROM `user_assistance_model_table`")
      _db.execSQL("DELETE FROM `geofence_table`")
      _db.execSQL("DELETE FROM `retro_switch_table`")
      _db.execSQL("DELETE FROM `country_table`")
      _db.execSQL("DELETE FROM `time_zone_table`")
      _db.execSQL("DELETE FROM `product_connection`")
      // The transaction is marked for commit only after all twenty deletes have returned; an
      // exception before this point leaves it unmarked.
      super.setTransactionSuccessful()
    } finally {
      // The finally block runs whether the deletes committed or were rolled back, so the
      // checkpoint and vacuum below also follow a failed clear.
      super.endTransaction()
      // A full WAL checkpoint copies committed pages back into the main database file. The cursor
      // from query is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction. If the caller held its own transaction around this
      // call, inTransaction is still true after endTransaction and the vacuum is skipped.
      // Otherwise VACUUM rebuilds the file, which releases the space freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Tells the base class which type converters each DAO needs. All twenty DAO interfaces map to an
   * empty list, so none of them requires a converter class.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(UserDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(AddressDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ProductCategoryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(BatteryBrandDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(PanelBrandDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(UpdateInfoDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(StateDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(DistrictDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(StateTariffDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(SolarModelDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(MyProductDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(GeofenceDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(BatteryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(PanelDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(UserAssistanceDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(UserAssistanceModelDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(TalviZoDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(CountryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(TimeZoneDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ProductConnectionDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: no auto-migration needs a spec class, so the base class has none to look
   * up or check.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Ignores the spec map and returns an empty list. Upgrades therefore rely on migrations
   * registered through the builder, or on the destructive path through dropAllTables.
   * Arrays.asList over an empty array gives a fixed-size empty list.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: List<Migration> = Arrays.asList(*arrayOf<Migration>())
    return _autoMigrations
  }

  /**
   * Each accessor reads its lazy field. The first call builds the DAO, and every later call on
   * this database object returns that same instance.
   */
  public override fun userDao(): UserDao = _userDao.value

  public override fun addressDao(): AddressDao = _addressDao.value

  public override fun productCategoryDao(): ProductCategoryDao = _productCategoryDao.value

  public override fun batteryBrandDao(): BatteryBrandDao = _batteryBrandDao.value

  public override fun panelBrandDao(): PanelBrandDao = _panelBrandDao.value

  public override fun updateInfoDao(): UpdateInfoDao = _updateInfoDao.value

  public override fun stateDao(): StateDao = _stateDao.value

  public override fun districtDao(): DistrictDao = _districtDao.value

  public override fun stateTariffDao(): StateTariffDao = _stateTariffDao.value

  public override fun solarModelDao(): SolarModelDao = _solarModelDao.value

  public override fun myProductDao(): MyProductDao = _myProductDao.value

  public override fun geofenceDao(): GeofenceDao = _geofenceDao.value

  public override fun batteryDao(): BatteryDao = _batteryDao.value

  public override fun panelDao(): PanelDao = _panelDao.value

  public override fun userAssistanceDao(): UserAssistanceDao = _userAssistanceDao.value

  public override fun userAssistanceModelDao(): UserAssistanceModelDao = _userAssistanceModelDao.value

  public override fun talviZoDao(): TalviZoDao = _talviZoDao.value

  public override fun countryDao(): CountryDao = _countryDao.value

  public override fun timeZoneDao(): TimeZoneDao = _timeZoneDao.value

  public override fun productConnectionDao(): ProductConnectionDao = _productConnectionDao.value
}
