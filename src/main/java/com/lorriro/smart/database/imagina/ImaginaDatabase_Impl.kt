/*
 * Implements ImaginaDatabase: it creates the devices and groups tables, checks an existing file
 * against that schema on open, and hands out the DAO implementations. createOpenHelper wraps a
 * RoomOpenHelper delegate around the SQLite helper factory from the configuration. Room calls that
 * delegate to create, drop, open and validate the tables. The schema hash is stored in
 * room_master_table and is also passed to the helper for comparison. createInvalidationTracker
 * names the same two tables, so observers of queries on them learn of writes. clearAllTables
 * empties both tables in a single transaction.
 */
package com.lorriro.smart.database.imagina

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
import app.db.DeviceDao
import app.db.DeviceDaoImpl
import app.db.GroupDao
import app.db.GroupDao2

public class ImaginaDatabase_Impl : ImaginaDatabase() {
  /**
   * Each DAO is built on first request and reused afterwards; both receive this database.
   */
  private val _deviceDao: Lazy<DeviceDao> = lazy {
    DeviceDaoImpl(this)
  }

  private val _groupDao: Lazy<GroupDao> = lazy {
    GroupDao2(this)
  }

  /**
   * Schema version 1: the devices and groups tables of the Device and Group2 entities.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The version passed here is 1. A file stored with another version goes through Room's
    // migration path rather than createAllTables.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // deviceId is the primary key without AUTOINCREMENT, so callers must supply it, and a
        // duplicate id conflicts on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`deviceId` INTEGER NOT NULL, `deviceName` TEXT NOT NULL, `deviceHashcode` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `userAssetsId` INTEGER NOT NULL, PRIMARY KEY(`deviceId`))")
        // Because groupId is INTEGER PRIMARY KEY AUTOINCREMENT, it may be null on insert, and
        // SQLite then assigns an id that is never reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`groupId` INTEGER PRIMARY KEY AUTOINCREMENT, `groupName` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The hash written here equals the two hashes passed to RoomOpenHelper below, which Room
        // compares with the stored value when it opens the file.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44ce8e9c893910f23d4935ba2e2817a7')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `devices`")
        db.execSQL("DROP TABLE IF EXISTS `groups`")
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Keeps the opened handle and starts change tracking; without this, invalidation observers
        // would get no updates.
        this@ImaginaDatabase_Impl.mDatabase = db
        this@ImaginaDatabase_Impl.internalInitInvalidationTracker(db)
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Each expected column lists its name, type, notNull flag, primary-key position, default
        // value and source. Any mismatch in columns, keys or indices returns a failed result that
        // names the table and shows both the expected and found schemas.
        val _columnsDevices: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsDevices.put("deviceId", TableInfo.Column("deviceId", "INTEGER", true, 1, null, 1))
        _columnsDevices.put("deviceName", TableInfo.Column("deviceName", "TEXT", true, 0, null, 1))
        _columnsDevices.put("deviceHashcode", TableInfo.Column("deviceHashcode", "INTEGER", true, 0, null, 1))
        _columnsDevices.put("groupId", TableInfo.Column("groupId", "INTEGER", true, 0, null, 1))
        _columnsDevices.put("userAssetsId", TableInfo.Column("userAssetsId", "INTEGER", true, 0, null, 1))
        val _infoDevices = TableInfo("devices", _columnsDevices, HashSet<TableInfo.ForeignKey>(0), HashSet<TableInfo.Index>(0))
        val _existingDevices: TableInfo = TableInfo.read(db, "devices")
        if (!_infoDevices.equals(_existingDevices)) {
          return RoomOpenHelper.ValidationResult(false, "devices(app.db.Device).\n"
                  + " Expected:\n" + _infoDevices + "\n"
                  + " Found:\n" + _existingDevices)
        }
        val _columnsGroups: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        // The notNull flag is false here, matching the CREATE statement, which leaves the
        // AUTOINCREMENT key without NOT NULL.
        _columnsGroups.put("groupId", TableInfo.Column("groupId", "INTEGER", false, 1, null, 1))
        _columnsGroups.put("groupName", TableInfo.Column("groupName", "TEXT", true, 0, null, 1))
        val _infoGroups = TableInfo("groups", _columnsGroups, HashSet<TableInfo.ForeignKey>(0), HashSet<TableInfo.Index>(0))
        val _existingGroups: TableInfo = TableInfo.read(db, "groups")
        if (!_infoGroups.equals(_existingGroups)) {
          return RoomOpenHelper.ValidationResult(false, "groups(app.db.Group2).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "44ce8e9c893910f23d4935ba2e2817a7", "44ce8e9c893910f23d4935ba2e2817a7")
    val context: Context = config.context
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(_openCallback).build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty, meaning there are no shadow tables and no views; only the two named
    // tables are tracked.
    return InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "devices", "groups")
  }

  public override fun clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `devices`")
      _db.execSQL("DELETE FROM `groups`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // After the transaction ends, a full WAL checkpoint runs, and then VACUUM shrinks the file,
      // but only outside any open transaction, where SQLite allows it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Neither DAO needs a type converter.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(DeviceDao::class.java, emptyList())
    _typeConvertersMap.put(GroupDao::class.java, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = emptyList()

  public override fun deviceDao(): DeviceDao = _deviceDao.value

  public override fun groupDao(): GroupDao = _groupDao.value
}
