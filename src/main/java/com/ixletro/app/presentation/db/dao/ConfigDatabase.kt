/*
 * Holds the key-value settings database "config.db" with one DAO. It is built once, on the first
 * getConfig call, through a Kotlin lazy, which by default synchronizes that first build across
 * threads.
 */
package com.ixletro.app.presentation.db.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixletro.app.AppContext
import com.ixletro.app.KeyValuePair

@Database(entities = [(KeyValuePair::class)], version = 1)
abstract class ConfigDatabase : RoomDatabase() {

    abstract fun getConfigDao(): KeyValuePair.KeyValueDao

    companion object {
        private val lazyInstance: Lazy<ConfigDatabase> = lazy {
            val appContext = AppContext.getInstance()
            Room.databaseBuilder(appContext.getAppContext(),
                    ConfigDatabase::class.java,
                    "config.db")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build()
        }

        /**
         * Every call reuses the same database and asks it again for its DAO.
         */
        fun getConfig(): KeyValuePair.KeyValueDao = lazyInstance.value.getConfigDao()
    }
}
