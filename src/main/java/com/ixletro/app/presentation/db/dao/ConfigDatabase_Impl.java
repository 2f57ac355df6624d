/*
 * Backs a single-table key/value store through Room. createOpenHelper wires a delegate that
 * creates, drops and validates the KeyValuePair table, and the invalidation tracker watches that
 * table. getConfigDao lazily builds one KeyValueDaoImpl bound to this database.
 */
package com.ixletro.app.presentation.db.dao;

import com.ixletro.app.KeyValuePair;
import com.ixletro.app.KeyValueDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDatabase_Impl extends ConfigDatabase {
  // Stays null until getConfigDao first runs. The field is volatile so the unlocked read in that
  // getter sees a fully built DAO.
  private volatile KeyValuePair.KeyValueDao keyValuePairDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version that RoomOpenHelper checks against the file to decide between
    // creation and migration.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        ConfigDatabase_Impl.this.mDatabase = _db;
        ConfigDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ConfigDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ConfigDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ConfigDatabase_Impl.this.mCallbacks.get(_i);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (ConfigDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ConfigDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ConfigDatabase_Impl.this.mCallbacks.get(_i);
          }
        }
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The text key is the primary key, so each key has at most one row. value is stored as a
        // BLOB next to an integer valueType, and all three columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KeyValuePair` (`key` TEXT NOT NULL, `valueType` INTEGER NOT NULL, `value` BLOB NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This stored hash must equal the first hash literal given to RoomOpenHelper below, or
        // RoomOpenHelper rejects the file on a later open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f1aab1fb633378621635c344dbc8ac7b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `KeyValuePair`");
      }

      // Checks after a migration that KeyValuePair has exactly these three columns, with key as
      // primary-key position 1 and no foreign keys or indices; otherwise it throws with both
      // descriptions.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsKeyValuePair = new HashMap<String, TableInfo.Column>(3);
        _columnsKeyValuePair.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsKeyValuePair.put("valueType", new TableInfo.Column("valueType", "INTEGER", true, 0));
        _columnsKeyValuePair.put("value", new TableInfo.Column("value", "BLOB", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeyValuePair = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeyValuePair = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKeyValuePair = new TableInfo("KeyValuePair", _columnsKeyValuePair, _foreignKeysKeyValuePair, _indicesKeyValuePair);
        final TableInfo _existingKeyValuePair = TableInfo.read(_db, "KeyValuePair");
        if (! _infoKeyValuePair.equals(_existingKeyValuePair)) {
          throw new IllegalStateException("Migration didn't properly handle KeyValuePair(com.ixletro.app.presentation.db.dao.KeyValuePair).\n"
                  + " Expected:\n" + _infoKeyValuePair + "\n"
                  + " Found:\n" + _existingKeyValuePair);
        }
      }
    }, "f1aab1fb633378621635c344dbc8ac7b", "a79ada0ab5ab3b894f420add507b1e8f");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Deletes every key/value row but leaves the table and the master-table hash in place.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `KeyValuePair`");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only KeyValuePair is watched, so a table added to the schema must also be added here for
    // observers to see its changes.
    return new InvalidationTracker(this, "KeyValuePair");
  }

  // Uses the same double-checked locking as the DAO getters in AppDatabase_Impl, so concurrent
  // first calls still share one KeyValueDaoImpl.
  @Override
  public KeyValuePair.KeyValueDao getConfigDao() {
    if (keyValuePairDao != null) {
      return keyValuePairDao;
    } else {
      synchronized(this) {
        if(keyValuePairDao == null) {
          keyValuePairDao = new KeyValueDaoImpl(this);
        }
        return keyValuePairDao;
      }
    }
  }
}
