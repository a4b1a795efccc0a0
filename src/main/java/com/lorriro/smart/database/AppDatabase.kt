/*
 * Declares the app's Room database as an abstract class, with one abstract method for each DAO.
 * The class behind it supplies their implementations. The companion holds the two version steps.
 * When both steps are passed to the database builder, Room chains them to bring a version 1 file
 * up to version 3.
 */
package com.lorriro.smart.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.BatteryDao
import app.data.BatteryBrandDao
import app.data.PanelBrandDao
import app.data.DistrictDao
import app.data.GeofenceDao
import app.data.UserAssistanceModelDao
import app.data.PanelDao
import app.data.ProductCategoryDao
import app.data.ProductConnectionDao
import app.data.AddressDao
import app.data.SolarModelDao
import app.data.StateDao
import app.data.StateTariffDao
import app.data.TalviZoDao
import app.data.TimeZoneDao
import app.data.UpdateInfoDao
import app.data.UserAssistanceDao
import app.data.CountryDao
import app.data.UserDao
import app.data.MyProductDao

/**
 * The app's Room database (schema version 3, file lorriro_smart_database); AppDatabase_Impl builds
 * its tables and DAOs.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each of these twenty methods returns one DAO, and callers reach the tables only through
     * them.
     */
    abstract fun userDao(): UserDao
    abstract fun addressDao(): AddressDao
    abstract fun productCategoryDao(): ProductCategoryDao
    abstract fun batteryBrandDao(): BatteryBrandDao
    abstract fun panelBrandDao(): PanelBrandDao
    abstract fun updateInfoDao(): UpdateInfoDao
    abstract fun stateDao(): StateDao
    abstract fun districtDao(): DistrictDao
    abstract fun stateTariffDao(): StateTariffDao
    abstract fun solarModelDao(): SolarModelDao
    abstract fun myProductDao(): MyProductDao
    abstract fun geofenceDao(): GeofenceDao
    abstract fun batteryDao(): BatteryDao
    abstract fun panelDao(): PanelDao
    abstract fun userAssistanceDao(): UserAssistanceDao
    abstract fun userAssistanceModelDao(): UserAssistanceModelDao
    abstract fun talviZoDao(): TalviZoDao
    abstract fun countryDao(): CountryDao
    abstract fun timeZoneDao(): TimeZoneDao
    abstract fun productConnectionDao(): ProductConnectionDao

    /**
     * Neither migration runs any SQL, so Room only advances the stored version number. The
     * existing tables must already match the version 3 schema, or Room's check on open fails.
     */
    companion object {
        /** No schema change is recorded from version 1 to 2. */
        @JvmField
        val firstMigration: Migration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
            }
        }

        /** No schema change is recorded from version 2 to 3. */
        @JvmField
        val secondMigration: Migration = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
            }
        }
    }
}
