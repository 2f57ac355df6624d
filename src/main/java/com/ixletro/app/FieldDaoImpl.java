/*
 * Insert and update go through two Room adapters that share bindField, so both bind id, name,
 * level and type at the same positions. Reads run SQL through DaoQueries, and readField turns each
 * cursor row into a FieldEntity. The queries match the ones the interface declares, with ? in
 * place of named parameters.
 */
package com.ixletro.app;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixletro.app.presentation.db.entity.category.FieldEntity;

import java.util.List;

/**
 * DAO for the field table, written by hand on Room as StoreDaoImpl is.
 */
public final class FieldDaoImpl implements FieldDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter fieldInsertionAdapter;

  private final EntityDeletionOrUpdateAdapter fieldUpdateAdapter;

  public FieldDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.fieldInsertionAdapter = new EntityInsertionAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        bindField(stmt, (FieldEntity) item);
      }

      @Override
      public String createQuery() {
        // field.id has no AUTOINCREMENT: the caller hands out the ids.
        return "INSERT OR ABORT INTO `field`(`id`,`name`,`level`,`type`) VALUES (?,?,?,?)";
      }
    };
    this.fieldUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        final FieldEntity value = (FieldEntity) item;
        bindField(stmt, value);
        // The fifth placeholder is the WHERE id, so a row is matched by the entity's own id, which
        // the SET also writes back unchanged.
        stmt.bindLong(5, value.getId());
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `field` SET `id` = ?,`name` = ?,`level` = ?,`type` = ? WHERE `id` = ?";
      }
    };
  }

  /**
   * Binds positions 1 to 4 in the column order both queries list. A null name is bound as SQL
   * NULL, because bindString does not accept a null value.
   */
  private static void bindField(SupportSQLiteStatement stmt, FieldEntity value) {
    stmt.bindLong(1, value.getId());
    if (value.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getName());
    }
    stmt.bindLong(3, value.getLevel());
    stmt.bindLong(4, value.getType());
  }

  /**
   * Columns are looked up by name, so the same reader serves select * and the join's f.* alike.
   */
  private static FieldEntity readField(Cursor cursor) {
    final FieldEntity item = new FieldEntity();
    item.setId(DaoQueries.getInt(cursor, "id"));
    item.setName(DaoQueries.getString(cursor, "name"));
    item.setLevel(DaoQueries.getInt(cursor, "level"));
    item.setType(DaoQueries.getInt(cursor, "type"));
    return item;
  }

  private List<FieldEntity> query(String sql, int... args) {
    return DaoQueries.queryList(database, sql, FieldDaoImpl::readField, args);
  }

  @Override
  public void insertFields(final FieldEntity... fields) {
    DaoQueries.insert(database, fieldInsertionAdapter, fields);
  }

  @Override
  public void updateFields(final FieldEntity... fields) {
    // handleMultiple runs the update statement once per entity; an entity whose id matches no row
    // changes nothing.
    DaoQueries.inTransaction(database, () -> fieldUpdateAdapter.handleMultiple(fields));
  }

  @Override
  public FieldEntity getFieldById(final int id) {
    // null when no row has this id
    final List<FieldEntity> rows = query("select * from field where id = ?", id);
    return rows.isEmpty() ? null : rows.get(0);
  }

  @Override
  public List<FieldEntity> getFieldsByCategoryId(final int categoryId) {
    // Rows come back in cf.sort order; a field linked twice to the same category appears twice.
    return query("select f.* from field as f inner join category_field as cf on f.id = cf.field_id "
        + "where cf.category_id = ? order by cf.sort asc", categoryId);
  }

  @Override
  public List<FieldEntity> getLevelTwoFields() {
    // Built-in fields are seeded with level 1, so this query leaves them out.
    return query("select * from field where level = 2");
  }

  @Override
  public int getMaxId() {
    return DaoQueries.queryInt(database, "select max(id) from field");
  }
}
