/*
 * Builds the Room database that stores EventData rows. The file name comes from an optional
 * instance name, and older schemas are upgraded through two SQL migrations before falling back to
 * wiping the store.
 */
package com.zenvitec.bi.data.repository.event.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zenvitec.bi.data.model.EventData
import com.cyvinix.const_
import kotlin.jvm.JvmStatic

@Database(
    entities = [EventData::class],
    version = 3,
    exportSchema = false
)
abstract class BIDatabase : RoomDatabase() {

    abstract fun eventDao(): EventsDao

    companion object {

        /**
         * Each migration runs one SQL statement, and version 1 reaches 3 through both. Any upgrade
         * path without a migration is recreated empty by fallbackToDestructiveMigration, which
         * loses stored events.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(const_.S1(2085))
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(const_.S1(2087))
            }
        }

        @JvmStatic
        fun createInstance(
            context: Context,
            instanceName: String
        ): BIDatabase {
            // An empty instanceName stays empty, so the file name is just the const_ prefix.
            // Otherwise the name is lowercased and prefixed, so "Main" and "main" open the same
            // file.
            var dbName = instanceName
            if (instanceName.isNotEmpty()) {
                dbName = const_.S1(2090) + instanceName.toLowerCase()
            }

            return Room.databaseBuilder(
                context,
                BIDatabase::class.java,
                const_.S1(2092) + dbName
            ).addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
