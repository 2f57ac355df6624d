/*
 * Room-backed data access for stores and their entries. Writes go through insertion, update and
 * shared-statement objects built once in the constructor, and reads run SQL through
 * RoomSQLiteQuery and copy each cursor row into an entity. Each write wraps its statement in a
 * transaction that commits only after setTransactionSuccessful, so an exception inside a batch
 * rolls the whole batch back. The read queries join store with category and alias the category
 * columns, so store and category fields share one row. Cursors, pooled queries and shared
 * statements are released in finally blocks, so they are returned even when the work throws.
 */
package com.ixletro.app;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixletro.app.presentation.db.entity.store.EntryEntity;
import com.ixletro.app.presentation.db.entity.store.StoreEntity;
import com.ixletro.app.presentation.db.entity.store.StoreJoinEntity;

public final class StoreDaoImpl implements StoreDao {
  /**
   * Every adapter and statement below is bound to this one database, and every transaction begins
   * and ends on it.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter storeInsertionAdapter;

  private final EntityInsertionAdapter entryInsertionAdapter;

  private final EntityDeletionOrUpdateAdapter storeDeletionAdapter;

  private final EntityDeletionOrUpdateAdapter storeUpdateAdapter;

  private final EntityDeletionOrUpdateAdapter entryUpdateAdapter;

  /**
   * Shared statements are compiled once and reused: acquire lends the statement out and release
   * hands it back, so each acquire below is paired with a release in a finally.
   */
  private final SharedSQLiteStatement updateStoreSortStatement;

  private final SharedSQLiteStatement deleteImagesStatement;

  public StoreDaoImpl(final RoomDatabase database) {
    this.database = database;
    // Binding follows the column list of the insert query: id, category_id, sort, name. A missing
    // name is stored as SQL NULL.
    this.storeInsertionAdapter = new EntityInsertionAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        final StoreEntity value = (StoreEntity) item;
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
        stmt.bindLong(3, value.getSort());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is 0 is not inserted with
        // id 0. OR ABORT makes a conflicting row throw, which aborts the statement.
        return "INSERT OR ABORT INTO `store`(`id`,`category_id`,`sort`,`name`) VALUES (nullif(?, 0),?,?,?)";
      }
    };
    // The entry insert fills seven slots: id, store_id, name, level, type, sort, value. Name and
    // value are the only bindings that can be NULL.
    this.entryInsertionAdapter = new EntityInsertionAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        final EntryEntity value = (EntryEntity) item;
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStoreId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getLevel());
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getSort());
        if (value.getValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getValue());
        }
      }

      @Override
      public String createQuery() {
        // Same id rule as the store insert: an id of 0 is sent as NULL.
        return "INSERT OR ABORT INTO `entry`(`id`,`store_id`,`name`,`level`,`type`,`sort`,`value`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
    };
    // Deletes by primary key only; every other field of the entity is ignored.
    this.storeDeletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        final StoreEntity value = (StoreEntity) item;
        stmt.bindLong(1, value.getId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `store` WHERE `id` = ?";
      }
    };
    // The id is bound twice: slot 1 rewrites id to the same value and slot 5 selects the row. A
    // row is therefore matched by its current id, and an entity whose id matches no row updates
    // nothing.
    this.storeUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        final StoreEntity value = (StoreEntity) item;
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
        stmt.bindLong(3, value.getSort());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindLong(5, value.getId());
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `store` SET `id` = ?,`category_id` = ?,`sort` = ?,`name` = ? WHERE `id` = ?";
      }
    };
    // Same pattern for entries: slot 8 repeats the id for the WHERE clause.
    this.entryUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        final EntryEntity value = (EntryEntity) item;
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStoreId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getLevel());
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getSort());
        if (value.getValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getValue());
        }
        stmt.bindLong(8, value.getId());
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `entry` SET `id` = ?,`store_id` = ?,`name` = ?,`level` = ?,`type` = ?,`sort` = ?,`value` = ? WHERE `id` = ?";
      }
    };
    // Changes only sort and leaves name and category untouched, for reordering.
    this.updateStoreSortStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "update store set sort = ? where id = ?";
        return _query;
      }
    };
    // Removes images whose id matches an entry value of the given store: each entry's text value
    // is cast to an integer and compared with image.id. It reads entries, so it must run before
    // deleteEntriesByStore removes them, or it finds nothing to delete.
    this.deleteImagesStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "delete from image where id in (select cast(value as int) from entry as e where e.store_id = ?)";
        return _query;
      }
    };
  }

  @Override
  public void insertStores(final StoreEntity... storeEntities) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back every
    // store in the call, not only the failing one.
    database.beginTransaction();
    try {
      storeInsertionAdapter.insert(storeEntities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertEntries(final EntryEntity... entities) {
    database.beginTransaction();
    try {
      entryInsertionAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateStores(final StoreEntity... storeEntities) {
    database.beginTransaction();
    try {
      // handleMultiple runs the update once per entity inside this single transaction; its count
      // of changed rows is discarded.
      storeUpdateAdapter.handleMultiple(storeEntities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateSort(final int storeId, final int sort) {
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it is not handed to another caller while this call still holds its bindings.
    final SupportSQLiteStatement _stmt = updateStoreSortStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // Slot order follows the SQL, not the parameter order: sort goes to 1 and storeId to 2. For
      // example, updateSort(7, 3) runs "update store set sort = 3 where id = 7".
      _stmt.bindLong(_argIndex, sort);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, storeId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateStoreSortStatement.release(_stmt);
    }
  }

  @Override
  public void deleteImagesByStore(final int storeId) {
    final SupportSQLiteStatement _stmt = deleteImagesStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, storeId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteImagesStatement.release(_stmt);
    }
  }

  @Override
  public EntryEntity[] getEntriesByStore(final int storeId) {
    // The query has no ORDER BY; the sort column is read but not applied to the result order.
    final String _sql = "select * from entry where store_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, storeId);
    final Cursor _cursor = database.query(_statement);
    try {
      // Column indices are looked up once by name, so the code does not depend on the table's
      // column order; a missing column throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStoreId = _cursor.getColumnIndexOrThrow("store_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // The array is sized from getCount and filled one row per moveToNext, so a store with no
      // entries yields an empty array, not null.
      final EntryEntity[] _result = new EntryEntity[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final EntryEntity _item = new EntryEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setStoreId(_cursor.getInt(_cursorIndexOfStoreId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setSort(_cursor.getInt(_cursorIndexOfSort));
        _item.setValue(_cursor.getString(_cursorIndexOfValue));
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StoreJoinEntity[] getStoresByCategory(final int categoryId) {
    // The inner join leaves out any store whose category_id has no category row. Category columns
    // carry a category_ prefix so they do not collide with the store's own id, name and sort.
    // Because the filter fixes one category, c.sort is equal on every row and the order reduces to
    // s.sort.
    final String _sql = "select s.id as id, s.name as name, s.category_id as category_id, s.sort as sort, c.name as category_name, c.color as category_color, c.level as category_level from store as s inner join category as c on s.category_id = c.id where s.category_id = ? order by c.sort, s.sort asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfCategoryColor = _cursor.getColumnIndexOrThrow("category_color");
      final int _cursorIndexOfCategoryLevel = _cursor.getColumnIndexOrThrow("category_level");
      final StoreJoinEntity[] _result =
          new StoreJoinEntity[_cursor.getCount()] ;
      int _index = 0;
      while(_cursor.moveToNext()) {
        final StoreJoinEntity _item = new StoreJoinEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setSort(_cursor.getInt(_cursorIndexOfSort));
        _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _item.setCategoryColor(_cursor.getInt(_cursorIndexOfCategoryColor));
        _item.setCategoryLevel(_cursor.getInt(_cursorIndexOfCategoryLevel));
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StoreJoinEntity[] getAllStores() {
    // Same join without the filter, so stores are listed category by category in c.sort order and
    // then by s.sort. For example, a store with c.sort 0 and s.sort 5 comes before one with c.sort
    // 1 and s.sort 0.
    final String _sql = "select s.id as id, s.name as name, s.category_id as category_id, s.sort as sort, c.name as category_name, c.color as category_color, c.level as category_level from store as s inner join category as c on s.category_id = c.id order by c.sort, s.sort asc";
    // Zero arguments, because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfCategoryColor = _cursor.getColumnIndexOrThrow("category_color");
      final int _cursorIndexOfCategoryLevel = _cursor.getColumnIndexOrThrow("category_level");
      final StoreJoinEntity[] _result =
          new StoreJoinEntity[_cursor.getCount()] ;
      int _index = 0;
      while(_cursor.moveToNext()) {
        final StoreJoinEntity _item = new StoreJoinEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _item.setSort(_cursor.getInt(_cursorIndexOfSort));
        _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _item.setCategoryColor(_cursor.getInt(_cursorIndexOfCategoryColor));
        _item.setCategoryLevel(_cursor.getInt(_cursorIndexOfCategoryLevel));
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StoreJoinEntity getStoreById(final int id) {
    // Joined like the list queries, so a store whose category row is missing returns null, just as
    // an unknown id does.
    final String _sql = "select s.id as id, s.name as name, s.category_id as category_id, s.sort as sort, c.name as category_name, c.color as category_color, c.level as category_level from store as s inner join category as c on s.category_id = c.id where s.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfCategoryColor = _cursor.getColumnIndexOrThrow("category_color");
      final int _cursorIndexOfCategoryLevel = _cursor.getColumnIndexOrThrow("category_level");
      final StoreJoinEntity _result;
      // Only the first row is read; when there is no row the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new StoreJoinEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
        _result.setSort(_cursor.getInt(_cursorIndexOfSort));
        _result.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _result.setCategoryColor(_cursor.getInt(_cursorIndexOfCategoryColor));
        _result.setCategoryLevel(_cursor.getInt(_cursorIndexOfCategoryLevel));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNextSort() {
    // An aggregate without GROUP BY returns exactly one row, so moveToFirst succeeds even on an
    // empty table. Example: sorts 0, 3 and 7 give 8. On an empty table that row holds NULL rather
    // than a number, and the result is whatever getInt returns for NULL.
    final String _sql = "select max(sort) + 1 from store";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getMaxStoreId() {
    // Returns the largest stored id, for example 12 for ids 3, 9 and 12. As in getNextSort, an
    // empty table yields one row holding NULL.
    final String _sql = "select max(id) from store";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countStoresInCategory(final int categoryId) {
    // count(*) always gives one row, so a category with no stores returns 0.
    final String _sql = "select count(*) from store where category_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteStores(final int... ids) {
    // The IN list gets one placeholder per id: ids {4, 9} give "delete from store where id in
    // (?,?)", with 4 bound to slot 1 and 9 to slot 2. The SQL text changes with the count, so the
    // statement is compiled on each call instead of shared. Entries of the deleted stores are left
    // in place here.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from store where id in (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    // Each id fills its own placeholder.
    for (int _item = 0; _item < ids.length; _item ++) {
      long _tmp;
      _tmp = ids[_item];
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex ++;
    }
    // Binding happens before the transaction and only the execution runs inside it; a failing
    // delete therefore removes none of the listed stores.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteEntriesByStore(final int... storeIds) {
    // Same placeholder expansion as deleteStores, keyed on store_id, so all entries of every
    // listed store go in one statement. Run deleteImagesByStore first, because it finds images
    // through these entries.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from entry where store_id in (");
    StringUtil.appendPlaceholders(_stringBuilder, storeIds.length);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    // Each store id fills its own placeholder.
    for (int _item = 0; _item < storeIds.length; _item ++) {
      long _tmp;
      _tmp = storeIds[_item];
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
