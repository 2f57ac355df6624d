/*
 * Defines the Room database "w_password.db" over seven entity tables and hands out six DAOs. The
 * companion keeps one shared instance, built on first use by getDatabase under the AppDatabase
 * class lock, which setInstance can swap or clear. Queries may run on the main thread, and a
 * schema version with no migration drops and rebuilds the tables instead of failing.
 */
package com.ixletro.app.presentation.db.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixletro.app.AppContext
import com.ixletro.app.BackupDao
import com.ixletro.app.CategoryDao
import com.ixletro.app.CategoryFieldDao
import com.ixletro.app.FieldDao
import com.ixletro.app.ImageDao
import com.ixletro.app.StoreDao
import com.ixletro.app.presentation.db.entity.category.CategoryEntity
import com.ixletro.app.presentation.db.entity.category.CategoryFieldEntity
import com.ixletro.app.presentation.db.entity.category.FieldEntity
import com.ixletro.app.presentation.db.entity.store.BackupEntity
import com.ixletro.app.presentation.db.entity.store.EntryEntity
import com.ixletro.app.presentation.db.entity.store.ImageEntity
import com.ixletro.app.presentation.db.entity.store.StoreEntity

@Database(entities = [CategoryEntity::class,
    CategoryFieldEntity::class,
    FieldEntity::class,
    EntryEntity::class,
    StoreEntity::class,
    ImageEntity::class,
    BackupEntity::class], version = 1)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getCategoryDao(): CategoryDao

    abstract fun getCategoryFieldDao(): CategoryFieldDao

    abstract fun getFieldDao(): FieldDao

    abstract fun getBackupDao(): BackupDao

    abstract fun getImageDao(): ImageDao

    abstract fun getStoreDao(): StoreDao

    companion object {
        /**
         * Assigned only inside blocks locked on the AppDatabase class, in getDatabase and
         * setInstance.
         */
        private var instance: AppDatabase? = null

        fun getDatabase(): AppDatabase {
            synchronized(AppDatabase::class.java) {
                if(instance == null)
                    instance = buildDatabase()
            }
            return instance!!
        }

        /**
         * Replaces the instance, as after a restore, when the vault file was put back; the one it
         * replaces is closed.
         */
        fun setInstance(database: AppDatabase?) {
            synchronized(AppDatabase::class.java) {
                // The identity check (!==) keeps an instance passed in again from being closed;
                // passing null closes the current one, and the next getDatabase call then builds a
                // fresh one.
                if (instance !== database) instance?.close()
                instance = database
            }
        }

        /**
         * Builds a new database object on each call and does not store it, so a caller outside
         * getDatabase gets an object separate from the shared instance.
         */
        fun buildDatabase(): AppDatabase {
            val appContext = AppContext.getInstance()
            return Room.databaseBuilder(appContext.getAppContext(), AppDatabase::class.java, "w_password.db")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build()
        }
    }
}
