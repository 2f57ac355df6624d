/*
 * A Room entity for one setting row, keyed by a string and holding a type tag and raw bytes,
 * together with the DAO that DatabasePreferences uses.
 */
package com.ixletro.app

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

@Entity
class KeyValuePair {
    @PrimaryKey
    var key: String = ""

    // Type of the stored bytes: 1 boolean, 3 int, 4 long, 5 string, 6 string set
    @JvmField
    var valueType: Int = 0

    /**
     * How these bytes are read depends on valueType, following the layouts in DatabasePreferences.
     */
    var value: ByteArray = ByteArray(0)

    constructor() {
    }

    /**
     * Hidden from Room, so Room builds query results with the no-argument constructor.
     */
    @Ignore
    constructor(key: String) {
        this.key = key
    }

    /**
     * insert replaces any existing row with the same key, so each key holds at most one value.
     */
    @Dao
    interface KeyValueDao {
        /**
         * Returns null when no row has this key.
         */
        @Query("SELECT * FROM `KeyValuePair` WHERE `key` = :key")
        fun getByKey(key: String): KeyValuePair?

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(keyValuePair: KeyValuePair): Long

        @Query("DELETE FROM `KeyValuePair` WHERE `key` = :key")
        fun deleteByKey(key: String): Int
    }

    companion object {
    }
}
