package com.lorriro.smart.database.imagina

import androidx.room.RoomDatabase
import app.db.DeviceDao
import app.db.GroupDao

/**
 * The Imagina fan mesh database (file imagina_database): the paired fans and their groups.
 * ImaginaDatabase_Impl builds its tables and DAOs.
 */
abstract class ImaginaDatabase : RoomDatabase() {
    abstract fun deviceDao(): DeviceDao

    abstract fun groupDao(): GroupDao
}
