/*
 * Stores and reads KeyValuePair rows through Room. insert writes one row with INSERT OR REPLACE,
 * deleteByKey removes rows whose key matches, and getByKey reads the first matching row back into
 * a new KeyValuePair. The insertion adapter and both shared delete statements are built once from
 * the same RoomDatabase in the constructor and reused across calls. The writes run inside a
 * transaction on that database, while the read does not.
 */
package com.ixletro.app;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class KeyValueDaoImpl implements KeyValuePair.KeyValueDao {
    private final RoomDatabase database;

    /**
     * Binds a KeyValuePair to the three placeholders in column order: key, valueType, value. A
     * null key or value is bound as SQL NULL.
     */
    private final EntityInsertionAdapter insertAdapter;

    private final SharedSQLiteStatement deleteStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public KeyValueDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public final String createQuery() {
                // OR REPLACE means an insert that collides with an existing row on a unique
                // constraint deletes that row and writes the new one instead of failing.
                return "INSERT OR REPLACE INTO `KeyValuePair`(`key`,`valueType`,`value`) VALUES (?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Object entity) {
                KeyValuePair value = (KeyValuePair) entity;
                if (value.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getKey());
                }
                statement.bindLong(2, value.valueType);
                if (value.getValue() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindBlob(3, value.getValue());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return "DELETE FROM `KeyValuePair` WHERE `key` = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return "DELETE FROM `KeyValuePair`";
            }
        };
    }

    @Override
    public final long insert(KeyValuePair value)  {
        this.database.beginTransaction();
        try {
            // Returns the SQLite row id of the written row. setTransactionSuccessful is reached
            // only when the insert did not throw, so a failure is rolled back in endTransaction.
            long id = this.insertAdapter.insertAndReturnId(value);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteByKey(String key)  {
        // The shared statement is acquired before the transaction and released in finally, so the
        // same compiled statement can be reused by the next call.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            if (key == null) {
                // Comparing with = NULL is never true in SQL, so a null key deletes nothing and
                // the call returns 0.
                statement.bindNull(1);
            } else {
                statement.bindString(1, key);
            }
            int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(statement);
        }
    }

    @Override
    public final KeyValuePair getByKey(String key)  {
        // Acquires a pooled query with one argument slot; it is released in the finally block
        // together with the cursor.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM `KeyValuePair` WHERE `key` = ?", 1);
        if (key == null) {
            // marks argument 1 as bound to null
            sql.bindNull(1);
        } else {
            sql.bindString(1, key);
        }
        Cursor cursor = this.database.query(sql);
        KeyValuePair result = null;
        try {
            // Column indices are looked up by name, so the result does not depend on the column
            // order of SELECT *. A missing column throws before any row is read.
            int keyIdx = cursor.getColumnIndexOrThrow("key");
            int valueTypeIdx = cursor.getColumnIndexOrThrow("valueType");
            int valueIdx = cursor.getColumnIndexOrThrow("value");
            // Only the first row is read. With no match the method returns null, and a null key
            // also yields null because key = NULL never matches.
            if (cursor.moveToFirst()) {
                result = new KeyValuePair();
                result.setKey(cursor.getString(keyIdx));
                result.valueType = cursor.getInt(valueTypeIdx);
                result.setValue(cursor.getBlob(valueIdx));
            }
            return result;
        } finally {
            cursor.close();
            sql.release();
        }
    }
}
