/*
 * Implements the image DAO by hand on a RoomDatabase. Inserts bind each ImageEntity's id and data
 * blob through a Room insertion adapter, and reads go through DaoQueries, which turns cursor rows
 * into ImageEntity objects.
 */
package com.ixletro.app;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixletro.app.presentation.db.entity.store.ImageEntity;

import java.util.List;

/**
 * DAO for the image table, written by hand on Room as StoreDaoImpl is.
 */
public final class ImageDaoImpl implements ImageDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter imageInsertionAdapter;

  public ImageDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.imageInsertionAdapter = new EntityInsertionAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        final ImageEntity value = (ImageEntity) item;
        stmt.bindLong(1, value.getId());
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getData());
        }
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite choose the id when id is an
        // integer primary key; any other id is stored as given.
        return "INSERT OR ABORT INTO `image`(`id`,`data`) VALUES (nullif(?, 0),?)";
      }
    };
  }

  private static ImageEntity readImage(Cursor cursor) {
    final ImageEntity item = new ImageEntity();
    item.setId(DaoQueries.getInt(cursor, "id"));
    // The blob is read directly, so a NULL data column comes back as null.
    item.setData(cursor.getBlob(cursor.getColumnIndexOrThrow("data")));
    return item;
  }

  @Override
  public void insertImages(final ImageEntity... images) {
    DaoQueries.insert(database, imageInsertionAdapter, images);
  }

  @Override
  public int getMaxId() {
    return DaoQueries.queryInt(database, "select max(id) from image");
  }

  @Override
  public ImageEntity[] get(final int id) {
    final List<ImageEntity> rows = DaoQueries.queryList(database, "select * from image where id = ?", ImageDaoImpl::readImage, id);
    // Returns an empty array when no row has the id.
    return rows.toArray(new ImageEntity[0]);
  }
}
