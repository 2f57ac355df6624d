/*
 * Implements CategoryFieldDao. Inserts go through an adapter that binds id, category id, field id
 * and sort. The delete builds its IN list to fit the number of ids. Both writes run in a
 * DaoQueries transaction.
 */
package com.ixletro.app;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixletro.app.presentation.db.entity.category.CategoryFieldEntity;

/**
 * DAO for the category_field table, written by hand on Room as StoreDaoImpl is.
 */
public final class CategoryFieldDaoImpl implements CategoryFieldDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter categoryFieldInsertionAdapter;

  public CategoryFieldDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.categoryFieldInsertionAdapter = new EntityInsertionAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        final CategoryFieldEntity value = (CategoryFieldEntity) item;
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
        stmt.bindLong(3, value.getFieldId());
        stmt.bindLong(4, value.getSort());
      }

      @Override
      public String createQuery() {
        // An id of 0 is sent as NULL through nullif; other ids are stored as given.
        return "INSERT OR ABORT INTO `category_field`(`id`,`category_id`,`field_id`,`sort`) VALUES (nullif(?, 0),?,?,?)";
      }
    };
  }

  @Override
  public void insertCategoryFields(final CategoryFieldEntity... entities) {
    DaoQueries.insert(database, categoryFieldInsertionAdapter, entities);
  }

  @Override
  public void deleteByCategoryIds(final int... categoryIds) {
    // Adds one placeholder per id: for ids 2 and 5 the SQL becomes delete from category_field
    // where category_id in (?,?), and DaoQueries.execute binds 2 and 5 in order.
    final StringBuilder sql = StringUtil.newStringBuilder();
    sql.append("delete from category_field where category_id in (");
    StringUtil.appendPlaceholders(sql, categoryIds.length);
    sql.append(")");
    DaoQueries.execute(database, sql.toString(), categoryIds);
  }
}
