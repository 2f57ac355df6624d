/*
 * Implements BackupDao by hand. The constructor builds an insertion adapter that binds an entity's
 * id and data, and insert passes that adapter to DaoQueries.insert, which runs it in a
 * transaction.
 */
package com.ixletro.app;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixletro.app.presentation.db.entity.store.BackupEntity;

/**
 * DAO for the backup table, written by hand on Room as StoreDaoImpl is.
 */
public final class BackupDaoImpl implements BackupDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter backupInsertionAdapter;

  public BackupDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.backupInsertionAdapter = new EntityInsertionAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        final BackupEntity value = (BackupEntity) item;
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getData());
      }

      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL; any other id is written as given, and with OR ABORT a
        // clash makes the insert fail.
        return "INSERT OR ABORT INTO `backup`(`id`,`data`) VALUES (nullif(?, 0),?)";
      }
    };
  }

  @Override
  public void insert(final BackupEntity entity) {
    DaoQueries.insert(database, backupInsertionAdapter, new Object[] {entity});
  }
}
