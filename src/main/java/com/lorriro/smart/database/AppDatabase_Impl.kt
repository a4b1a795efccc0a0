package com.lorriro.smart.database

import android.content.Context
import d2.e_2
import d2.j_2
import d2.r_2
import app.data.BatteryDao
import app.data.BatteryDaoImpl
import app.data.BrandDao
import dao.BrandDaoImpl
import app.data.CountryDao
import app.data.CountryDaoImpl
import app.data.DistrictDao
import app.data.DistrictDaoImpl
import app.data.GeofenceDao
import app.data.GeofenceDaoImpl
import app.data.ModelDao
import app.data.PanelDao
import app.data.PanelDaoImpl
import app.data.ProductCategoryDao
import app.data.ProductCategoryDaoImpl
import app.data.ProductConnectionDao
import app.data.ProductConnectionDaoImpl
import app.data.ProductDao
import app.data.ProductDaoImpl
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
import app.data.UserAssistanceDao2
import dao.UserAssistanceDao2Impl
import app.data.UserAssistanceDaoImpl
import app.data.UserAssistanceDaoImpl2
import app.data.UserDao
import app.data.UserDaoImpl
import app.data.UserDataSource
import dao.UserDataSourceImpl
import java.util.Arrays
import java.util.Collections
import kotlin.jvm.internal.y_2

public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built once, on first use, from this database instance. Kotlin's default lazy is
   * synchronized, so threads racing on first access still share one instance.
   */
  private val _userDao: Lazy<UserDao> = lazy {
    UserDaoImpl(this)
  }


  private val _productDao: Lazy<ProductDao> = lazy {
    ProductDaoImpl(this)
  }


  private val _productCategoryDao: Lazy<ProductCategoryDao> = lazy {
    ProductCategoryDaoImpl(this)
  }


  private val _brandDao: Lazy<BrandDao> = lazy {
    BrandDaoImpl(this)
  }


  private val _countryDao: Lazy<CountryDao> = lazy {
    CountryDaoImpl(this)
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


  private val _userDataSource: Lazy<UserDataSource> = lazy {
    UserDataSourceImpl(this)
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


  private val _modelDao: Lazy<ModelDao> = lazy {
    UserAssistanceDaoImpl2(this)
  }


  private val _talviZoDao: Lazy<TalviZoDao> = lazy {
    TalviZoDaoImpl(this)
  }


  private val _userAssistanceDao2: Lazy<UserAssistanceDao2> = lazy {
    UserAssistanceDao2Impl(this)
  }


  private val _timeZoneDao: Lazy<TimeZoneDao> = lazy {
    TimeZoneDaoImpl(this)
  }


  private val _productConnectionDao: Lazy<ProductConnectionDao> = lazy {
    ProductConnectionDaoImpl(this)
  }


  /**
   * Builds the open callback for this database, with its steps declared inline below, and returns
   * the helper made from config using that callback.
   */
  public override fun e(config: e_2): h2.c {
    val _openCallback: r_2 = r_2(config, object : r_2.a_2(3) {
      public override fun a(db: i2.c) {
        // Every statement uses IF NOT EXISTS, so running this method over tables that already
        // exist leaves them and their rows untouched. Each CREATE must agree with the expected
        // column map built for that table in g: same columns, same declared types, same NOT NULL,
        // same key order. If they disagree, the check in g fails even on a database this method
        // just created.
        db.i("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER NOT NULL, `preferredLanguage` TEXT, `fullName` TEXT, `countryCode` TEXT, `mobile` TEXT, `email` TEXT, `alternateMobile` TEXT, `alternateCountryCode` TEXT, `socialId` TEXT, `profileImageUrl` TEXT, `mobileVerified` INTEGER, `alternateMobileVerified` INTEGER, `emailVerified` INTEGER, `fcmToken` TEXT, `country` TEXT, `countryId` INTEGER, `isoCode` TEXT, `accessToken` TEXT, `refreshToken` TEXT, `notificationStatus` TEXT, `voiceAlarmStatus` TEXT, `vibrationStatus` TEXT, `appLanguage` TEXT, `darkMode` TEXT, `address` TEXT, PRIMARY KEY(`id`))")
        db.i("CREATE TABLE IF NOT EXISTS `address_table` (`id` INTEGER NOT NULL, `address` TEXT, `landmark` TEXT, `city` TEXT, `district` TEXT, `state` TEXT, `pin` TEXT, `isDefault` INTEGER, PRIMARY KEY(`id`))")
        // A nullable INTEGER column named in PRIMARY KEY becomes SQLite's rowid alias, so
        // inserting a null id gets the next rowid rather than storing null. The same holds for
        // state_tariff_table, my_battery_table, my_panel_table, both user assistance tables and
        // retro_switch_table.
        db.i("CREATE TABLE IF NOT EXISTS `product_category_table` (`id` INTEGER, `name` TEXT, `code` TEXT, PRIMARY KEY(`id`))")
        db.i("CREATE TABLE IF NOT EXISTS `battery_brands_table` (`brandId` INTEGER NOT NULL, `brandName` TEXT NOT NULL, PRIMARY KEY(`brandId`))")
        db.i("CREATE TABLE IF NOT EXISTS `panel_brands_table` (`panelBrandId` INTEGER NOT NULL, `panelBrandName` TEXT NOT NULL, PRIMARY KEY(`panelBrandId`))")
        db.i("CREATE TABLE IF NOT EXISTS `update_info_table` (`apiId` INTEGER NOT NULL, `lastUpdatedTime` TEXT NOT NULL, PRIMARY KEY(`apiId`))")
        db.i("CREATE TABLE IF NOT EXISTS `state_table` (`stateId` INTEGER NOT NULL, `stateName` TEXT, PRIMARY KEY(`stateId`))")
        // stateId is required but carries no foreign key, so a district row can name a stateId
        // that is absent from state_table.
        db.i("CREATE TABLE IF NOT EXISTS `district_table` (`districtId` INTEGER NOT NULL, `stateId` INTEGER NOT NULL, `districtName` TEXT NOT NULL, PRIMARY KEY(`districtId`))")
        // All seven REAL columns are NOT NULL, so a row missing any band, tariff or radiation
        // figure is rejected; only `id` and `state` may be null.
        db.i("CREATE TABLE IF NOT EXISTS `state_tariff_table` (`id` INTEGER, `state` TEXT, `unitBand1P` REAL NOT NULL, `tarriffMin1P` REAL NOT NULL, `tarriffMax1P` REAL NOT NULL, `unitBand3P` REAL NOT NULL, `tarriffMin3P` REAL NOT NULL, `tarriffMax3P` REAL NOT NULL, `irRadiation` REAL NOT NULL, PRIMARY KEY(`id`))")
        // `from` and `to` are SQL keywords, and so are `key` and `type` in my_products_table.
        // Every name in these statements is backtick-quoted, which is what lets keywords serve as
        // column names. Any hand-written query touching these columns needs the same quoting.
        db.i("CREATE TABLE IF NOT EXISTS `solar_model_table` (`capacityId` INTEGER NOT NULL, `phase` INTEGER NOT NULL, `from` REAL NOT NULL, `to` REAL NOT NULL, `model` TEXT NOT NULL, `modelCapacity` INTEGER NOT NULL, `image` TEXT NOT NULL, `manual` TEXT NOT NULL, PRIMARY KEY(`capacityId`))")
        // Of these 56 columns only userAssetsId is NOT NULL, so a row can be stored with every
        // other field null.
        db.i("CREATE TABLE IF NOT EXISTS `my_products_table` (`userAssetsId` INTEGER NOT NULL, `apName` TEXT, `batteryBrand` TEXT, `batteryCapacity` TEXT, `batteryType` TEXT, `batteryTypes` TEXT, `config` TEXT, `crmMigrateStatus` INTEGER, `dealerContact` TEXT, `dealerName` TEXT, `deviceCode` TEXT, `imagePath` TEXT, `isShared` INTEGER, `latitude` TEXT, `longitude` TEXT, `macId` TEXT, `productId` INTEGER, `productNickName` TEXT, `purchaseDate` TEXT, `serialNumber` TEXT, `solarPanelsWatt` TEXT, `ssidName` TEXT, `ssidPassword` TEXT, `unit` TEXT, `uuid` TEXT, `isReconfigure` INTEGER, `isConfigured` INTEGER, `warrantyStartDate` TEXT, `warrantyEndDate` TEXT, `isBluetooth` INTEGER, `isScanningMandatory` INTEGER, `isSolar` INTEGER, `isWifi` INTEGER, `numberSolarPanels` INTEGER, `productImage` TEXT, `productManual` TEXT, `productName` TEXT, `isSolarBundleProduct` INTEGER, `solarPanelWattLimit` INTEGER, `batteryCount` INTEGER, `categoryName` TEXT, `productCode` TEXT, `type` TEXT, `categoryId` INTEGER, `lastEnergySyncDate` TEXT, `key` TEXT, `iv` TEXT, `isGeofenceOn` INTEGER, `geofenceRadius` INTEGER, `timeZone` TEXT, `timeZoneId` INTEGER, `gmtOffset` TEXT, `isoCode` TEXT, `countryName` TEXT, `countryId` INTEGER, `timeZoneCode` TEXT, PRIMARY KEY(`userAssetsId`))")
        // The key is `id`, not `userAssetsId`, so one asset can own many rows here. No foreign key
        // links userAssetsId to my_products_table, so the schema removes nothing here when a
        // product row goes. The same applies to my_panel_table and retro_switch_table.
        db.i("CREATE TABLE IF NOT EXISTS `my_battery_table` (`userAssetsId` INTEGER, `id` INTEGER, `brandName` TEXT, `capacity` TEXT, `isCustomBrand` INTEGER, `materialCode` TEXT, `modelName` TEXT, `serialNumber` TEXT, PRIMARY KEY(`id`))")
        db.i("CREATE TABLE IF NOT EXISTS `my_panel_table` (`userAssetsId` INTEGER, `id` INTEGER, `brandName` TEXT, `capacity` TEXT, `isCustomBrand` INTEGER, `materialCode` TEXT, `modelName` TEXT, `serialNumber` TEXT, PRIMARY KEY(`id`))")
        // The key categoryId may be null, but categoryUrl may not; an entry without a URL is
        // rejected. The same pattern holds for modelUrl in user_assistance_model_table.
        db.i("CREATE TABLE IF NOT EXISTS `user_assistance_table` (`categoryId` INTEGER, `categoryName` TEXT, `categoryUrl` TEXT NOT NULL, PRIMARY KEY(`categoryId`))")
        db.i("CREATE TABLE IF NOT EXISTS `user_assistance_model_table` (`modelId` INTEGER, `categoryId` INTEGER, `modelName` TEXT, `modelUrl` TEXT NOT NULL, PRIMARY KEY(`modelId`))")
        // One row per asset, and powerStatus is required, so every stored asset carries an
        // explicit status value.
        db.i("CREATE TABLE IF NOT EXISTS `geofence_table` (`userAssetsId` INTEGER NOT NULL, `powerStatus` INTEGER NOT NULL, PRIMARY KEY(`userAssetsId`))")
        db.i("CREATE TABLE IF NOT EXISTS `retro_switch_table` (`userAssetsId` INTEGER, `id` INTEGER, `switchId` INTEGER, `switchNickName` TEXT, `switchIcon` INTEGER, PRIMARY KEY(`id`))")
        // Every country column is NOT NULL, so a partial country record cannot be stored.
        db.i("CREATE TABLE IF NOT EXISTS `country_table` (`countryId` INTEGER NOT NULL, `countryName` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `isoAlpha2` TEXT NOT NULL, `isoAlpha3` TEXT NOT NULL, PRIMARY KEY(`countryId`))")
        // With a composite key there is one row per (countryId, timeZoneId) pair. The same
        // timeZoneId can repeat under different countries, and writing a pair that already exists
        // collides with the stored row.
        db.i("CREATE TABLE IF NOT EXISTS `time_zone_table` (`countryId` INTEGER NOT NULL, `timeZoneId` INTEGER NOT NULL, `timeZone` TEXT NOT NULL, `gmtOffset` TEXT NOT NULL, `timeZoneCode` TEXT NOT NULL, PRIMARY KEY(`countryId`, `timeZoneId`))")
        db.i("CREATE TABLE IF NOT EXISTS `product_connection` (`userAssetsId` INTEGER NOT NULL, `connectivityOption` INTEGER, PRIMARY KEY(`userAssetsId`))")
        // room_master_table is missing from the DROP list in b and from the table list in d(). It
        // therefore outlives a drop of the other tables, and its single row is overwritten on the
        // next run of this method.
        db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The hash written here is the same literal passed as the first string argument to r_2
        // where this callback ends; change the two together. The row id is fixed at 42, so INSERT
        // OR REPLACE keeps a single row on every run instead of adding one.
        db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '39aea725c9b5043638007d5b7f1856d6')")
      }

      public override fun b(db: i2.c) {
        // Drops the same twenty tables that a creates, in the same order. A table added to a must
        // be added here as well, or it survives this step. IF EXISTS keeps the step from failing
        // when a table is already gone.
        db.i("DROP TABLE IF EXISTS `user_table`")
        db.i("DROP TABLE IF EXISTS `address_table`")
        db.i("DROP TABLE IF EXISTS `product_category_table`")
        db.i("DROP TABLE IF EXISTS `battery_brands_table`")
        db.i("DROP TABLE IF EXISTS `panel_brands_table`")
        db.i("DROP TABLE IF EXISTS `update_info_table`")
        db.i("DROP TABLE IF EXISTS `state_table`")
        db.i("DROP TABLE IF EXISTS `district_table`")
        db.i("DROP TABLE IF EXISTS `state_tariff_table`")
        db.i("DROP TABLE IF EXISTS `solar_model_table`")
        db.i("DROP TABLE IF EXISTS `my_products_table`")
        db.i("DROP TABLE IF EXISTS `my_battery_table`")
        db.i("DROP TABLE IF EXISTS `my_panel_table`")
        db.i("DROP TABLE IF EXISTS `user_assistance_table`")
        db.i("DROP TABLE IF EXISTS `user_assistance_model_table`")
        db.i("DROP TABLE IF EXISTS `geofence_table`")
        db.i("DROP TABLE IF EXISTS `retro_switch_table`")
        db.i("DROP TABLE IF EXISTS `country_table`")
        db.i("DROP TABLE IF EXISTS `time_zone_table`")
        db.i("DROP TABLE IF EXISTS `product_connection`")
        // `g` is nullable, and a null list skips the loop entirely.
        val _callbacks: List<*>? = this@AppDatabase_Impl.g
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            // registered callbacks need no work at this step
          }
        }
      }

      public override fun c(db: i2.c) {
        val _callbacks: List<*>? = this@AppDatabase_Impl.g
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            // registered callbacks need no work at this step
          }
        }
      }

      public override fun d(db: i2.c) {
        // `a` is set before l(db) and before the callback loop run. Anything reached from them
        // that reads `a` therefore sees this connection rather than an earlier one.
        this@AppDatabase_Impl.a = db
        this@AppDatabase_Impl.l(db)
        val _callbacks: List<*>? = this@AppDatabase_Impl.g
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            // registered callbacks need no work at this step
          }
        }
      }

      // Empty: this step does nothing for this database.
      public override fun e() {
      }

      public override fun f(db: i2.c) {
        y_2.G(db)
      }

      // Checks the twenty tables one at a time, in the order they are created. It returns at the
      // first table whose expected description is not equal to the one read from db, and later
      // tables are not inspected after that. The success result, with a null message, is reached
      // only when all twenty match.
      public override fun g(db: i2.c): r_2.b {
        // The initial capacity equals the column count (25 here, 56 for my_products_table). A
        // HashMap grows past its initial capacity, so a stale figure costs only a resize.
        val _columnsUser: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(25)
        // The arguments run name, declared type, NOT NULL flag, then the column's place in the
        // PRIMARY KEY clause: 1 for a single-column key and 0 for a column outside the key.
        _columnsUser.put("id", f2.a_2.a_3("id", "INTEGER", true, 1, null, 1))
        _columnsUser.put("preferredLanguage", f2.a_2.a_3("preferredLanguage", "TEXT", false, 0, null, 1))
        _columnsUser.put("fullName", f2.a_2.a_3("fullName", "TEXT", false, 0, null, 1))
        _columnsUser.put("countryCode", f2.a_2.a_3("countryCode", "TEXT", false, 0, null, 1))
        _columnsUser.put("mobile", f2.a_2.a_3("mobile", "TEXT", false, 0, null, 1))
        _columnsUser.put("email", f2.a_2.a_3("email", "TEXT", false, 0, null, 1))
        _columnsUser.put("alternateMobile", f2.a_2.a_3("alternateMobile", "TEXT", false, 0, null, 1))
        _columnsUser.put("alternateCountryCode", f2.a_2.a_3("alternateCountryCode", "TEXT", false, 0, null, 1))
        _columnsUser.put("socialId", f2.a_2.a_3("socialId", "TEXT", false, 0, null, 1))
        _columnsUser.put("profileImageUrl", f2.a_2.a_3("profileImageUrl", "TEXT", false, 0, null, 1))
        _columnsUser.put("mobileVerified", f2.a_2.a_3("mobileVerified", "INTEGER", false, 0, null, 1))
        _columnsUser.put("alternateMobileVerified", f2.a_2.a_3("alternateMobileVerified", "INTEGER", false, 0, null, 1))
        _columnsUser.put("emailVerified", f2.a_2.a_3("emailVerified", "INTEGER", false, 0, null, 1))
        _columnsUser.put("fcmToken", f2.a_2.a_3("fcmToken", "TEXT", false, 0, null, 1))
        _columnsUser.put("country", f2.a_2.a_3("country", "TEXT", false, 0, null, 1))
        _columnsUser.put("countryId", f2.a_2.a_3("countryId", "INTEGER", false, 0, null, 1))
        _columnsUser.put("isoCode", f2.a_2.a_3("isoCode", "TEXT", false, 0, null, 1))
        _columnsUser.put("accessToken", f2.a_2.a_3("accessToken", "TEXT", false, 0, null, 1))
        _columnsUser.put("refreshToken", f2.a_2.a_3("refreshToken", "TEXT", false, 0, null, 1))
        _columnsUser.put("notificationStatus", f2.a_2.a_3("notificationStatus", "TEXT", false, 0, null, 1))
        _columnsUser.put("voiceAlarmStatus", f2.a_2.a_3("voiceAlarmStatus", "TEXT", false, 0, null, 1))
        _columnsUser.put("vibrationStatus", f2.a_2.a_3("vibrationStatus", "TEXT", false, 0, null, 1))
        _columnsUser.put("appLanguage", f2.a_2.a_3("appLanguage", "TEXT", false, 0, null, 1))
        _columnsUser.put("darkMode", f2.a_2.a_3("darkMode", "TEXT", false, 0, null, 1))
        _columnsUser.put("address", f2.a_2.a_3("address", "TEXT", false, 0, null, 1))
        // These empty sets are part of the expected description. A FOREIGN KEY or index added to a
        // CREATE statement must be added here too, or the comparison below no longer matches.
        val _foreignKeysUser: HashSet<Any> = HashSet<Any>(0)
        val _indicesUser: HashSet<Any> = HashSet<Any>(0)
        val _infoUser: f2.a_2 = f2.a_2("user_table", _columnsUser, _foreignKeysUser, _indicesUser)
        val _existingUser: f2.a_2 = f2.a_2.a(db, "user_table")
        // On a mismatch the message gives the table name, then a class name in parentheses, then
        // the expected and found descriptions, so the differing column can be read off.
        if (!_infoUser.equals(_existingUser)) {
          return r_2.b("user_table(com.lorriro.smart.database.VgUser).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser, false)
        }
        val _columnsAddress: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(8)
        _columnsAddress.put("id", f2.a_2.a_3("id", "INTEGER", true, 1, null, 1))
        _columnsAddress.put("address", f2.a_2.a_3("address", "TEXT", false, 0, null, 1))
        _columnsAddress.put("landmark", f2.a_2.a_3("landmark", "TEXT", false, 0, null, 1))
        _columnsAddress.put("city", f2.a_2.a_3("city", "TEXT", false, 0, null, 1))
        _columnsAddress.put("district", f2.a_2.a_3("district", "TEXT", false, 0, null, 1))
        _columnsAddress.put("state", f2.a_2.a_3("state", "TEXT", false, 0, null, 1))
        _columnsAddress.put("pin", f2.a_2.a_3("pin", "TEXT", false, 0, null, 1))
        _columnsAddress.put("isDefault", f2.a_2.a_3("isDefault", "INTEGER", false, 0, null, 1))
        val _foreignKeysAddress: HashSet<Any> = HashSet<Any>(0)
        val _indicesAddress: HashSet<Any> = HashSet<Any>(0)
        val _infoAddress: f2.a_2 = f2.a_2("address_table", _columnsAddress, _foreignKeysAddress, _indicesAddress)
        val _existingAddress: f2.a_2 = f2.a_2.a(db, "address_table")
        if (!_infoAddress.equals(_existingAddress)) {
          return r_2.b("address_table(com.lorriro.smart.database.VgUserAddress).\n"
                  + " Expected:\n" + _infoAddress + "\n"
                  + " Found:\n" + _existingAddress, false)
        }
        val _columnsProductCategory: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(3)
        // Unlike user_table, `id` is nullable here (false in the third argument). This matches the
        // CREATE statement, which puts no NOT NULL on this column.
        _columnsProductCategory.put("id", f2.a_2.a_3("id", "INTEGER", false, 1, null, 1))
        _columnsProductCategory.put("name", f2.a_2.a_3("name", "TEXT", false, 0, null, 1))
        _columnsProductCategory.put("code", f2.a_2.a_3("code", "TEXT", false, 0, null, 1))
        val _foreignKeysProductCategory: HashSet<Any> = HashSet<Any>(0)
        val _indicesProductCategory: HashSet<Any> = HashSet<Any>(0)
        val _infoProductCategory: f2.a_2 = f2.a_2("product_category_table", _columnsProductCategory, _foreignKeysProductCategory, _indicesProductCategory)
        val _existingProductCategory: f2.a_2 = f2.a_2.a(db, "product_category_table")
        if (!_infoProductCategory.equals(_existingProductCategory)) {
          return r_2.b("product_category_table(com.lorriro.smart.database.ProductCategory).\n"
                  + " Expected:\n" + _infoProductCategory + "\n"
                  + " Found:\n" + _existingProductCategory, false)
        }
        val _columnsBatteryBrand: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(2)
        _columnsBatteryBrand.put("brandId", f2.a_2.a_3("brandId", "INTEGER", true, 1, null, 1))
        _columnsBatteryBrand.put("brandName", f2.a_2.a_3("brandName", "TEXT", true, 0, null, 1))
        val _foreignKeysBatteryBrand: HashSet<Any> = HashSet<Any>(0)
        val _indicesBatteryBrand: HashSet<Any> = HashSet<Any>(0)
        val _infoBatteryBrand: f2.a_2 = f2.a_2("battery_brands_table", _columnsBatteryBrand, _foreignKeysBatteryBrand, _indicesBatteryBrand)
        val _existingBatteryBrand: f2.a_2 = f2.a_2.a(db, "battery_brands_table")
        if (!_infoBatteryBrand.equals(_existingBatteryBrand)) {
          return r_2.b("battery_brands_table(com.lorriro.smart.database.VgBatteryBrand).\n"
                  + " Expected:\n" + _infoBatteryBrand + "\n"
                  + " Found:\n" + _existingBatteryBrand, false)
        }
        val _columnsPanelBrand: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(2)
        _columnsPanelBrand.put("panelBrandId", f2.a_2.a_3("panelBrandId", "INTEGER", true, 1, null, 1))
        _columnsPanelBrand.put("panelBrandName", f2.a_2.a_3("panelBrandName", "TEXT", true, 0, null, 1))
        val _foreignKeysPanelBrand: HashSet<Any> = HashSet<Any>(0)
        val _indicesPanelBrand: HashSet<Any> = HashSet<Any>(0)
        val _infoPanelBrand: f2.a_2 = f2.a_2("panel_brands_table", _columnsPanelBrand, _foreignKeysPanelBrand, _indicesPanelBrand)
        val _existingPanelBrand: f2.a_2 = f2.a_2.a(db, "panel_brands_table")
        if (!_infoPanelBrand.equals(_existingPanelBrand)) {
          return r_2.b("panel_brands_table(com.lorriro.smart.database.VgPanelBrand).\n"
                  + " Expected:\n" + _infoPanelBrand + "\n"
                  + " Found:\n" + _existingPanelBrand, false)
        }
        val _columnsUpdateInfo: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(2)
        _columnsUpdateInfo.put("apiId", f2.a_2.a_3("apiId", "INTEGER", true, 1, null, 1))
        _columnsUpdateInfo.put("lastUpdatedTime", f2.a_2.a_3("lastUpdatedTime", "TEXT", true, 0, null, 1))
        val _foreignKeysUpdateInfo: HashSet<Any> = HashSet<Any>(0)
        val _indicesUpdateInfo: HashSet<Any> = HashSet<Any>(0)
        val _infoUpdateInfo: f2.a_2 = f2.a_2("update_info_table", _columnsUpdateInfo, _foreignKeysUpdateInfo, _indicesUpdateInfo)
        val _existingUpdateInfo: f2.a_2 = f2.a_2.a(db, "update_info_table")
        if (!_infoUpdateInfo.equals(_existingUpdateInfo)) {
          return r_2.b("update_info_table(com.lorriro.smart.database.VgApiUpdateInfo).\n"
                  + " Expected:\n" + _infoUpdateInfo + "\n"
                  + " Found:\n" + _existingUpdateInfo, false)
        }
        val _columnsState: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(2)
        _columnsState.put("stateId", f2.a_2.a_3("stateId", "INTEGER", true, 1, null, 1))
        _columnsState.put("stateName", f2.a_2.a_3("stateName", "TEXT", false, 0, null, 1))
        val _foreignKeysState: HashSet<Any> = HashSet<Any>(0)
        val _indicesState: HashSet<Any> = HashSet<Any>(0)
        val _infoState: f2.a_2 = f2.a_2("state_table", _columnsState, _foreignKeysState, _indicesState)
        val _existingState: f2.a_2 = f2.a_2.a(db, "state_table")
        if (!_infoState.equals(_existingState)) {
          return r_2.b("state_table(com.lorriro.smart.database.VgState).\n"
                  + " Expected:\n" + _infoState + "\n"
                  + " Found:\n" + _existingState, false)
        }
        val _columnsDistrict: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(3)
        _columnsDistrict.put("districtId", f2.a_2.a_3("districtId", "INTEGER", true, 1, null, 1))
        _columnsDistrict.put("stateId", f2.a_2.a_3("stateId", "INTEGER", true, 0, null, 1))
        _columnsDistrict.put("districtName", f2.a_2.a_3("districtName", "TEXT", true, 0, null, 1))
        val _foreignKeysDistrict: HashSet<Any> = HashSet<Any>(0)
        val _indicesDistrict: HashSet<Any> = HashSet<Any>(0)
        val _infoDistrict: f2.a_2 = f2.a_2("district_table", _columnsDistrict, _foreignKeysDistrict, _indicesDistrict)
        val _existingDistrict: f2.a_2 = f2.a_2.a(db, "district_table")
        if (!_infoDistrict.equals(_existingDistrict)) {
          return r_2.b("district_table(com.lorriro.smart.database.VgDistrict).\n"
                  + " Expected:\n" + _infoDistrict + "\n"
                  + " Found:\n" + _existingDistrict, false)
        }
        val _columnsStateTariff: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(9)
        _columnsStateTariff.put("id", f2.a_2.a_3("id", "INTEGER", false, 1, null, 1))
        _columnsStateTariff.put("state", f2.a_2.a_3("state", "TEXT", false, 0, null, 1))
        _columnsStateTariff.put("unitBand1P", f2.a_2.a_3("unitBand1P", "REAL", true, 0, null, 1))
        _columnsStateTariff.put("tarriffMin1P", f2.a_2.a_3("tarriffMin1P", "REAL", true, 0, null, 1))
        _columnsStateTariff.put("tarriffMax1P", f2.a_2.a_3("tarriffMax1P", "REAL", true, 0, null, 1))
        _columnsStateTariff.put("unitBand3P", f2.a_2.a_3("unitBand3P", "REAL", true, 0, null, 1))
        _columnsStateTariff.put("tarriffMin3P", f2.a_2.a_3("tarriffMin3P", "REAL", true, 0, null, 1))
        _columnsStateTariff.put("tarriffMax3P", f2.a_2.a_3("tarriffMax3P", "REAL", true, 0, null, 1))
        _columnsStateTariff.put("irRadiation", f2.a_2.a_3("irRadiation", "REAL", true, 0, null, 1))
        val _foreignKeysStateTariff: HashSet<Any> = HashSet<Any>(0)
        val _indicesStateTariff: HashSet<Any> = HashSet<Any>(0)
        val _infoStateTariff: f2.a_2 = f2.a_2("state_tariff_table", _columnsStateTariff, _foreignKeysStateTariff, _indicesStateTariff)
        val _existingStateTariff: f2.a_2 = f2.a_2.a(db, "state_tariff_table")
        if (!_infoStateTariff.equals(_existingStateTariff)) {
          return r_2.b("state_tariff_table(com.lorriro.smart.database.StateTariff).\n"
                  + " Expected:\n" + _infoStateTariff + "\n"
                  + " Found:\n" + _existingStateTariff, false)
        }
        val _columnsSolarModel: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(8)
        _columnsSolarModel.put("capacityId", f2.a_2.a_3("capacityId", "INTEGER", true, 1, null, 1))
        _columnsSolarModel.put("phase", f2.a_2.a_3("phase", "INTEGER", true, 0, null, 1))
        _columnsSolarModel.put("from", f2.a_2.a_3("from", "REAL", true, 0, null, 1))
        _columnsSolarModel.put("to", f2.a_2.a_3("to", "REAL", true, 0, null, 1))
        _columnsSolarModel.put("model", f2.a_2.a_3("model", "TEXT", true, 0, null, 1))
        _columnsSolarModel.put("modelCapacity", f2.a_2.a_3("modelCapacity", "INTEGER", true, 0, null, 1))
        _columnsSolarModel.put("image", f2.a_2.a_3("image", "TEXT", true, 0, null, 1))
        _columnsSolarModel.put("manual", f2.a_2.a_3("manual", "TEXT", true, 0, null, 1))
        val _foreignKeysSolarModel: HashSet<Any> = HashSet<Any>(0)
        val _indicesSolarModel: HashSet<Any> = HashSet<Any>(0)
        val _infoSolarModel: f2.a_2 = f2.a_2("solar_model_table", _columnsSolarModel, _foreignKeysSolarModel, _indicesSolarModel)
        val _existingSolarModel: f2.a_2 = f2.a_2.a(db, "solar_model_table")
        if (!_infoSolarModel.equals(_existingSolarModel)) {
          return r_2.b("solar_model_table(com.lorriro.smart.database.SolarModel).\n"
                  + " Expected:\n" + _infoSolarModel + "\n"
                  + " Found:\n" + _existingSolarModel, false)
        }
        val _columnsMyProducts: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(56)
        _columnsMyProducts.put("userAssetsId", f2.a_2.a_3("userAssetsId", "INTEGER", true, 1, null, 1))
        _columnsMyProducts.put("apName", f2.a_2.a_3("apName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("batteryBrand", f2.a_2.a_3("batteryBrand", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("batteryCapacity", f2.a_2.a_3("batteryCapacity", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("batteryType", f2.a_2.a_3("batteryType", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("batteryTypes", f2.a_2.a_3("batteryTypes", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("config", f2.a_2.a_3("config", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("crmMigrateStatus", f2.a_2.a_3("crmMigrateStatus", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("dealerContact", f2.a_2.a_3("dealerContact", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("dealerName", f2.a_2.a_3("dealerName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("deviceCode", f2.a_2.a_3("deviceCode", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("imagePath", f2.a_2.a_3("imagePath", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("isShared", f2.a_2.a_3("isShared", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("latitude", f2.a_2.a_3("latitude", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("longitude", f2.a_2.a_3("longitude", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("macId", f2.a_2.a_3("macId", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("productId", f2.a_2.a_3("productId", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("productNickName", f2.a_2.a_3("productNickName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("purchaseDate", f2.a_2.a_3("purchaseDate", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("serialNumber", f2.a_2.a_3("serialNumber", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("solarPanelsWatt", f2.a_2.a_3("solarPanelsWatt", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("ssidName", f2.a_2.a_3("ssidName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("ssidPassword", f2.a_2.a_3("ssidPassword", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("unit", f2.a_2.a_3("unit", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("uuid", f2.a_2.a_3("uuid", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("isReconfigure", f2.a_2.a_3("isReconfigure", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("isConfigured", f2.a_2.a_3("isConfigured", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("warrantyStartDate", f2.a_2.a_3("warrantyStartDate", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("warrantyEndDate", f2.a_2.a_3("warrantyEndDate", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("isBluetooth", f2.a_2.a_3("isBluetooth", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("isScanningMandatory", f2.a_2.a_3("isScanningMandatory", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("isSolar", f2.a_2.a_3("isSolar", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("isWifi", f2.a_2.a_3("isWifi", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("numberSolarPanels", f2.a_2.a_3("numberSolarPanels", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("productImage", f2.a_2.a_3("productImage", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("productManual", f2.a_2.a_3("productManual", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("productName", f2.a_2.a_3("productName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("isSolarBundleProduct", f2.a_2.a_3("isSolarBundleProduct", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("solarPanelWattLimit", f2.a_2.a_3("solarPanelWattLimit", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("batteryCount", f2.a_2.a_3("batteryCount", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("categoryName", f2.a_2.a_3("categoryName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("productCode", f2.a_2.a_3("productCode", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("type", f2.a_2.a_3("type", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("categoryId", f2.a_2.a_3("categoryId", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("lastEnergySyncDate", f2.a_2.a_3("lastEnergySyncDate", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("key", f2.a_2.a_3("key", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("iv", f2.a_2.a_3("iv", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("isGeofenceOn", f2.a_2.a_3("isGeofenceOn", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("geofenceRadius", f2.a_2.a_3("geofenceRadius", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("timeZone", f2.a_2.a_3("timeZone", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("timeZoneId", f2.a_2.a_3("timeZoneId", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("gmtOffset", f2.a_2.a_3("gmtOffset", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("isoCode", f2.a_2.a_3("isoCode", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("countryName", f2.a_2.a_3("countryName", "TEXT", false, 0, null, 1))
        _columnsMyProducts.put("countryId", f2.a_2.a_3("countryId", "INTEGER", false, 0, null, 1))
        _columnsMyProducts.put("timeZoneCode", f2.a_2.a_3("timeZoneCode", "TEXT", false, 0, null, 1))
        val _foreignKeysMyProducts: HashSet<Any> = HashSet<Any>(0)
        val _indicesMyProducts: HashSet<Any> = HashSet<Any>(0)
        val _infoMyProducts: f2.a_2 = f2.a_2("my_products_table", _columnsMyProducts, _foreignKeysMyProducts, _indicesMyProducts)
        val _existingMyProducts: f2.a_2 = f2.a_2.a(db, "my_products_table")
        if (!_infoMyProducts.equals(_existingMyProducts)) {
          return r_2.b("my_products_table(com.lorriro.smart.database.MyProduct).\n"
                  + " Expected:\n" + _infoMyProducts + "\n"
                  + " Found:\n" + _existingMyProducts, false)
        }
        val _columnsMyBattery: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(8)
        _columnsMyBattery.put("userAssetsId", f2.a_2.a_3("userAssetsId", "INTEGER", false, 0, null, 1))
        _columnsMyBattery.put("id", f2.a_2.a_3("id", "INTEGER", false, 1, null, 1))
        _columnsMyBattery.put("brandName", f2.a_2.a_3("brandName", "TEXT", false, 0, null, 1))
        _columnsMyBattery.put("capacity", f2.a_2.a_3("capacity", "TEXT", false, 0, null, 1))
        _columnsMyBattery.put("isCustomBrand", f2.a_2.a_3("isCustomBrand", "INTEGER", false, 0, null, 1))
        _columnsMyBattery.put("materialCode", f2.a_2.a_3("materialCode", "TEXT", false, 0, null, 1))
        _columnsMyBattery.put("modelName", f2.a_2.a_3("modelName", "TEXT", false, 0, null, 1))
        _columnsMyBattery.put("serialNumber", f2.a_2.a_3("serialNumber", "TEXT", false, 0, null, 1))
        val _foreignKeysMyBattery: HashSet<Any> = HashSet<Any>(0)
        val _indicesMyBattery: HashSet<Any> = HashSet<Any>(0)
        val _infoMyBattery: f2.a_2 = f2.a_2("my_battery_table", _columnsMyBattery, _foreignKeysMyBattery, _indicesMyBattery)
        val _existingMyBattery: f2.a_2 = f2.a_2.a(db, "my_battery_table")
        if (!_infoMyBattery.equals(_existingMyBattery)) {
          return r_2.b("my_battery_table(com.lorriro.smart.database.VgBattery).\n"
                  + " Expected:\n" + _infoMyBattery + "\n"
                  + " Found:\n" + _existingMyBattery, false)
        }
        val _columnsMyPanel: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(8)
        _columnsMyPanel.put("userAssetsId", f2.a_2.a_3("userAssetsId", "INTEGER", false, 0, null, 1))
        _columnsMyPanel.put("id", f2.a_2.a_3("id", "INTEGER", false, 1, null, 1))
        _columnsMyPanel.put("brandName", f2.a_2.a_3("brandName", "TEXT", false, 0, null, 1))
        _columnsMyPanel.put("capacity", f2.a_2.a_3("capacity", "TEXT", false, 0, null, 1))
        _columnsMyPanel.put("isCustomBrand", f2.a_2.a_3("isCustomBrand", "INTEGER", false, 0, null, 1))
        _columnsMyPanel.put("materialCode", f2.a_2.a_3("materialCode", "TEXT", false, 0, null, 1))
        _columnsMyPanel.put("modelName", f2.a_2.a_3("modelName", "TEXT", false, 0, null, 1))
        _columnsMyPanel.put("serialNumber", f2.a_2.a_3("serialNumber", "TEXT", false, 0, null, 1))
        val _foreignKeysMyPanel: HashSet<Any> = HashSet<Any>(0)
        val _indicesMyPanel: HashSet<Any> = HashSet<Any>(0)
        val _infoMyPanel: f2.a_2 = f2.a_2("my_panel_table", _columnsMyPanel, _foreignKeysMyPanel, _indicesMyPanel)
        val _existingMyPanel: f2.a_2 = f2.a_2.a(db, "my_panel_table")
        if (!_infoMyPanel.equals(_existingMyPanel)) {
          return r_2.b("my_panel_table(com.lorriro.smart.database.VgPanel).\n"
                  + " Expected:\n" + _infoMyPanel + "\n"
                  + " Found:\n" + _existingMyPanel, false)
        }
        val _columnsUserAssistance: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(3)
        _columnsUserAssistance.put("categoryId", f2.a_2.a_3("categoryId", "INTEGER", false, 1, null, 1))
        _columnsUserAssistance.put("categoryName", f2.a_2.a_3("categoryName", "TEXT", false, 0, null, 1))
        _columnsUserAssistance.put("categoryUrl", f2.a_2.a_3("categoryUrl", "TEXT", true, 0, null, 1))
        val _foreignKeysUserAssistance: HashSet<Any> = HashSet<Any>(0)
        val _indicesUserAssistance: HashSet<Any> = HashSet<Any>(0)
        val _infoUserAssistance: f2.a_2 = f2.a_2("user_assistance_table", _columnsUserAssistance, _foreignKeysUserAssistance, _indicesUserAssistance)
        val _existingUserAssistance: f2.a_2 = f2.a_2.a(db, "user_assistance_table")
        if (!_infoUserAssistance.equals(_existingUserAssistance)) {
          return r_2.b("user_assistance_table(com.lorriro.smart.database.UserAssistance).\n"
                  + " Expected:\n" + _infoUserAssistance + "\n"
                  + " Found:\n" + _existingUserAssistance, false)
        }
        val _columnsUserAssistanceModel: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(4)
        _columnsUserAssistanceModel.put("modelId", f2.a_2.a_3("modelId", "INTEGER", false, 1, null, 1))
        _columnsUserAssistanceModel.put("categoryId", f2.a_2.a_3("categoryId", "INTEGER", false, 0, null, 1))
        _columnsUserAssistanceModel.put("modelName", f2.a_2.a_3("modelName", "TEXT", false, 0, null, 1))
        _columnsUserAssistanceModel.put("modelUrl", f2.a_2.a_3("modelUrl", "TEXT", true, 0, null, 1))
        val _foreignKeysUserAssistanceModel: HashSet<Any> = HashSet<Any>(0)
        val _indicesUserAssistanceModel: HashSet<Any> = HashSet<Any>(0)
        val _infoUserAssistanceModel: f2.a_2 = f2.a_2("user_assistance_model_table", _columnsUserAssistanceModel, _foreignKeysUserAssistanceModel, _indicesUserAssistanceModel)
        val _existingUserAssistanceModel: f2.a_2 = f2.a_2.a(db, "user_assistance_model_table")
        if (!_infoUserAssistanceModel.equals(_existingUserAssistanceModel)) {
          return r_2.b("user_assistance_model_table(com.lorriro.smart.database.UserAssistanceModel).\n"
                  + " Expected:\n" + _infoUserAssistanceModel + "\n"
                  + " Found:\n" + _existingUserAssistanceModel, false)
        }
        val _columnsGeofence: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(2)
        _columnsGeofence.put("userAssetsId", f2.a_2.a_3("userAssetsId", "INTEGER", true, 1, null, 1))
        _columnsGeofence.put("powerStatus", f2.a_2.a_3("powerStatus", "INTEGER", true, 0, null, 1))
        val _foreignKeysGeofence: HashSet<Any> = HashSet<Any>(0)
        val _indicesGeofence: HashSet<Any> = HashSet<Any>(0)
        val _infoGeofence: f2.a_2 = f2.a_2("geofence_table", _columnsGeofence, _foreignKeysGeofence, _indicesGeofence)
        val _existingGeofence: f2.a_2 = f2.a_2.a(db, "geofence_table")
        if (!_infoGeofence.equals(_existingGeofence)) {
          return r_2.b("geofence_table(com.lorriro.smart.database.Geofence).\n"
                  + " Expected:\n" + _infoGeofence + "\n"
                  + " Found:\n" + _existingGeofence, false)
        }
        val _columnsTalviZo: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(5)
        _columnsTalviZo.put("userAssetsId", f2.a_2.a_3("userAssetsId", "INTEGER", false, 0, null, 1))
        _columnsTalviZo.put("id", f2.a_2.a_3("id", "INTEGER", false, 1, null, 1))
        _columnsTalviZo.put("switchId", f2.a_2.a_3("switchId", "INTEGER", false, 0, null, 1))
        _columnsTalviZo.put("switchNickName", f2.a_2.a_3("switchNickName", "TEXT", false, 0, null, 1))
        _columnsTalviZo.put("switchIcon", f2.a_2.a_3("switchIcon", "INTEGER", false, 0, null, 1))
        val _foreignKeysTalviZo: HashSet<Any> = HashSet<Any>(0)
        val _indicesTalviZo: HashSet<Any> = HashSet<Any>(0)
        val _infoTalviZo: f2.a_2 = f2.a_2("retro_switch_table", _columnsTalviZo, _foreignKeysTalviZo, _indicesTalviZo)
        val _existingTalviZo: f2.a_2 = f2.a_2.a(db, "retro_switch_table")
        if (!_infoTalviZo.equals(_existingTalviZo)) {
          return r_2.b("retro_switch_table(com.lorriro.smart.database.RetroSwitches).\n"
                  + " Expected:\n" + _infoTalviZo + "\n"
                  + " Found:\n" + _existingTalviZo, false)
        }
        val _columnsCountry: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(5)
        _columnsCountry.put("countryId", f2.a_2.a_3("countryId", "INTEGER", true, 1, null, 1))
        _columnsCountry.put("countryName", f2.a_2.a_3("countryName", "TEXT", true, 0, null, 1))
        _columnsCountry.put("countryCode", f2.a_2.a_3("countryCode", "TEXT", true, 0, null, 1))
        _columnsCountry.put("isoAlpha2", f2.a_2.a_3("isoAlpha2", "TEXT", true, 0, null, 1))
        _columnsCountry.put("isoAlpha3", f2.a_2.a_3("isoAlpha3", "TEXT", true, 0, null, 1))
        val _foreignKeysCountry: HashSet<Any> = HashSet<Any>(0)
        val _indicesCountry: HashSet<Any> = HashSet<Any>(0)
        val _infoCountry: f2.a_2 = f2.a_2("country_table", _columnsCountry, _foreignKeysCountry, _indicesCountry)
        val _existingCountry: f2.a_2 = f2.a_2.a(db, "country_table")
        if (!_infoCountry.equals(_existingCountry)) {
          return r_2.b("country_table(com.lorriro.smart.database.VgCountry).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry, false)
        }
        val _columnsTimeZone: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(5)
        // Key positions 1 and 2 follow the order in PRIMARY KEY(`countryId`, `timeZoneId`).
        // Reordering that clause in the CREATE statement means swapping these two numbers as well.
        _columnsTimeZone.put("countryId", f2.a_2.a_3("countryId", "INTEGER", true, 1, null, 1))
        _columnsTimeZone.put("timeZoneId", f2.a_2.a_3("timeZoneId", "INTEGER", true, 2, null, 1))
        _columnsTimeZone.put("timeZone", f2.a_2.a_3("timeZone", "TEXT", true, 0, null, 1))
        _columnsTimeZone.put("gmtOffset", f2.a_2.a_3("gmtOffset", "TEXT", true, 0, null, 1))
        _columnsTimeZone.put("timeZoneCode", f2.a_2.a_3("timeZoneCode", "TEXT", true, 0, null, 1))
        val _foreignKeysTimeZone: HashSet<Any> = HashSet<Any>(0)
        val _indicesTimeZone: HashSet<Any> = HashSet<Any>(0)
        val _infoTimeZone: f2.a_2 = f2.a_2("time_zone_table", _columnsTimeZone, _foreignKeysTimeZone, _indicesTimeZone)
        val _existingTimeZone: f2.a_2 = f2.a_2.a(db, "time_zone_table")
        if (!_infoTimeZone.equals(_existingTimeZone)) {
          return r_2.b("time_zone_table(com.lorriro.smart.database.VgTimeZone).\n"
                  + " Expected:\n" + _infoTimeZone + "\n"
                  + " Found:\n" + _existingTimeZone, false)
        }
        val _columnsProductConnection: HashMap<String, f2.a_2.a_3> = HashMap<String, f2.a_2.a_3>(2)
        _columnsProductConnection.put("userAssetsId", f2.a_2.a_3("userAssetsId", "INTEGER", true, 1, null, 1))
        _columnsProductConnection.put("connectivityOption", f2.a_2.a_3("connectivityOption", "INTEGER", false, 0, null, 1))
        val _foreignKeysProductConnection: HashSet<Any> = HashSet<Any>(0)
        val _indicesProductConnection: HashSet<Any> = HashSet<Any>(0)
        val _infoProductConnection: f2.a_2 = f2.a_2("product_connection", _columnsProductConnection, _foreignKeysProductConnection, _indicesProductConnection)
        val _existingProductConnection: f2.a_2 = f2.a_2.a(db, "product_connection")
        if (!_infoProductConnection.equals(_existingProductConnection)) {
          return r_2.b("product_connection(com.lorriro.smart.database.ProductConnection).\n"
                  + " Expected:\n" + _infoProductConnection + "\n"
                  + " Found:\n" + _existingProductConnection, false)
        }
        // Reached only after all twenty comparisons above have passed.
        return r_2.b(null, true)
      }
    }, "39aea725c9b5043638007d5b7f1856d6", "b81c88d07b59cd4cfc6350bc651b0207")
    // The callback is complete before it is handed over below, so the helper returned already
    // carries the create, drop and check steps above.
    val context: Context = config.a_5
    val _sqliteConfig: h2.c.b = h2.c.b(context, config.b, _openCallback)
    val _helper: h2.c = config.c.a(_sqliteConfig)
    return _helper
  }

  /**
   * The twenty names passed must match the tables created in a and dropped in b; room_master_table
   * is left out. Both maps are passed empty.
   */
  public override fun d(): j_2 {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return j_2(this, _shadowTablesMap, _viewTables, "user_table","address_table","product_category_table","battery_brands_table","panel_brands_table","update_info_table","state_table","district_table","state_tariff_table","solar_model_table","my_products_table","my_battery_table","my_panel_table","user_assistance_table","user_assistance_model_table","geofence_table","retro_switch_table","country_table","time_zone_table","product_connection")
  }

  /**
   * Mirrors the twenty DAO accessors below, mapping each interface to an empty list.
   */
  public override fun i(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(UserDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ProductDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ProductCategoryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(BrandDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(CountryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(UpdateInfoDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(StateDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(DistrictDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(StateTariffDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(SolarModelDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(UserDataSource::class.java, Collections.emptyList())
    _typeConvertersMap.put(GeofenceDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(BatteryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(PanelDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(UserAssistanceDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ModelDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(TalviZoDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(UserAssistanceDao2::class.java, Collections.emptyList())
    _typeConvertersMap.put(TimeZoneDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ProductConnectionDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * Always returns a new, empty set.
   */
  public override fun h(): Set<Class<Any>> {
    val _autoMigrationSpecsSet: HashSet<Class<Any>> = HashSet<Class<Any>>()
    return _autoMigrationSpecsSet
  }

  public override fun f(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
    // Always an empty list; the autoMigrationSpecs argument is never read.
    val _autoMigrations: List<e2.a_2> = Arrays.asList(*arrayOf<e2.a_2>())
    return _autoMigrations
  }

  /**
   * Every call returns the same instance held by the lazy field above.
   */
  public override fun userDao(): UserDao = _userDao.value

  public override fun productDao(): ProductDao = _productDao.value

  public override fun productCategoryDao(): ProductCategoryDao = _productCategoryDao.value

  public override fun brandDao(): BrandDao = _brandDao.value

  public override fun countryDao(): CountryDao = _countryDao.value

  public override fun updateInfoDao(): UpdateInfoDao = _updateInfoDao.value

  public override fun stateDao(): StateDao = _stateDao.value

  public override fun districtDao(): DistrictDao = _districtDao.value

  public override fun stateTariffDao(): StateTariffDao = _stateTariffDao.value

  public override fun solarModelDao(): SolarModelDao = _solarModelDao.value

  public override fun userDataSource(): UserDataSource = _userDataSource.value

  public override fun geofenceDao(): GeofenceDao = _geofenceDao.value

  public override fun batteryDao(): BatteryDao = _batteryDao.value

  public override fun panelDao(): PanelDao = _panelDao.value

  public override fun userAssistanceDao(): UserAssistanceDao = _userAssistanceDao.value

  public override fun modelDao(): ModelDao = _modelDao.value

  public override fun talviZoDao(): TalviZoDao = _talviZoDao.value

  public override fun solarDao(): UserAssistanceDao2 = _userAssistanceDao2.value

  public override fun timeZoneDao(): TimeZoneDao = _timeZoneDao.value

  public override fun productConnectionDao(): ProductConnectionDao = _productConnectionDao.value
}
