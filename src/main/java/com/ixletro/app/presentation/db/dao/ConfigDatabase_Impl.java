package com.ixletro.app.presentation.db.dao;

import com.ixletro.app.KeyValuePair;
import com.ixletro.app.KeyValuePairDaoImpl;
import com.ixletro.app.bz;
import com.ixletro.app.cc;
import com.ixletro.app.cg;
import com.ixletro.app.ck;
import com.ixletro.app.cp;
import com.ixletro.app.cq;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema, schema check and lazily built DAO for the single KeyValuePair table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDatabase_Impl extends ConfigDatabase {
  private volatile KeyValuePair.KeyValueDao keyValuePairDao;

  @Override
  public cq O00000Oo(bz configuration) {
    final cg _openCallback = new cg(configuration, new cg.O000000o() {
      @Override
      public void O00000o0(cp _db) {
        ConfigDatabase_Impl.this.O000000o = _db;
        ConfigDatabase_Impl.this.O000000o(_db);
        if (ConfigDatabase_Impl.this.O00000oO != null) {
          for (int _i = 0, _size = ConfigDatabase_Impl.this.O00000oO.size(); _i < _size; _i++) {
            ConfigDatabase_Impl.this.O00000oO.get(_i);
          }
        }
      }

      @Override
      public void O000000o() {
        if (ConfigDatabase_Impl.this.O00000oO != null) {
          for (int _i = 0, _size = ConfigDatabase_Impl.this.O00000oO.size(); _i < _size; _i++) {
            ConfigDatabase_Impl.this.O00000oO.get(_i);
          }
        }
      }

      @Override
      public void O00000Oo(cp _db) {
        // key is the primary key and is NOT NULL, so each key appears at most once. value is a NOT
        // NULL BLOB, so an absent value cannot be stored as NULL.
        _db.O00000o0("CREATE TABLE IF NOT EXISTS `KeyValuePair` (`key` TEXT NOT NULL, `valueType` INTEGER NOT NULL, `value` BLOB NOT NULL, PRIMARY KEY(`key`))");
        _db.O00000o0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity string that is passed as the first string argument after this
        // callback.
        _db.O00000o0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f1aab1fb633378621635c344dbc8ac7b\")");
      }

      @Override
      public void O000000o(cp _db) {
        _db.O00000o0("DROP TABLE IF EXISTS `KeyValuePair`");
      }

      @Override
      public void O00000o(cp _db) {
        final HashMap<String, ck.O000000o> _columnsKeyValuePair = new HashMap<String, ck.O000000o>(3);
        _columnsKeyValuePair.put("key", new ck.O000000o("key", "TEXT", true, 1));
        _columnsKeyValuePair.put("valueType", new ck.O000000o("valueType", "INTEGER", true, 0));
        _columnsKeyValuePair.put("value", new ck.O000000o("value", "BLOB", true, 0));
        final HashSet<ck.O00000Oo> _foreignKeysKeyValuePair = new HashSet<ck.O00000Oo>(0);
        // No indexes are expected. Lookups by key rely on the primary key alone.
        final HashSet<ck.O00000o> _indicesKeyValuePair = new HashSet<ck.O00000o>(0);
        final ck _infoKeyValuePair = new ck("KeyValuePair", _columnsKeyValuePair, _foreignKeysKeyValuePair, _indicesKeyValuePair);
        final ck _existingKeyValuePair = ck.O000000o(_db, "KeyValuePair");
        if (! _infoKeyValuePair.equals(_existingKeyValuePair)) {
          throw new IllegalStateException("Migration didn't properly handle KeyValuePair(com.ixletro.app.presentation.db.dao.KeyValuePair).\n"
                  + " Expected:\n" + _infoKeyValuePair + "\n"
                  + " Found:\n" + _existingKeyValuePair);
        }
      }
    }, "f1aab1fb633378621635c344dbc8ac7b", "a79ada0ab5ab3b894f420add507b1e8f");
    final cq.O00000Oo.O000000o _sqliteConfigBuilder = cq.O00000Oo.O000000o(configuration.O00000Oo);
    _sqliteConfigBuilder.O00000Oo = configuration.O00000o0;
    _sqliteConfigBuilder.O00000o0 = _openCallback;
    final cq _helper = configuration.O000000o.O000000o(_sqliteConfigBuilder.O000000o());
    return _helper;
  }

  @Override
  public cc O000000o() {
    return new cc(this, "KeyValuePair");
  }

  // Double-checked locking on a volatile field, so only one KeyValuePairDaoImpl is built even when
  // several threads call this at once.
  @Override
  public KeyValuePair.KeyValueDao getConfigDao() {
    if (keyValuePairDao != null) {
      return keyValuePairDao;
    } else {
      synchronized(this) {
        if(keyValuePairDao == null) {
          keyValuePairDao = new KeyValuePairDaoImpl(this);
        }
        return keyValuePairDao;
      }
    }
  }
}
