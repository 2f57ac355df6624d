/*
 * Implements CategoryDao over DaoQueries. The insert and update adapters both fill their first
 * five placeholders through bindCategory. Every read goes through query, which maps rows with
 * readCategory, and the two single-number reads use queryInt. Each write, including a whole batch,
 * runs in one transaction, so a failure part way through leaves none of it stored.
 */
package com.ixletro.app;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixletro.app.presentation.db.entity.category.CategoryEntity;

import java.util.List;

/**
 * DAO for the category table, written by hand on Room as StoreDaoImpl is.
 */
public final class CategoryDaoImpl implements CategoryDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter categoryInsertionAdapter;

  private final EntityDeletionOrUpdateAdapter categoryUpdateAdapter;

  public CategoryDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.categoryInsertionAdapter = new EntityInsertionAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        bindCategory(stmt, (CategoryEntity) item);
      }

      @Override
      public String createQuery() {
        // An id of 0 inserts NULL, so the row gets the next id; a given id is kept.
        return "INSERT OR ABORT INTO `category`(`id`,`name`,`color`,`sort`,`level`) VALUES (nullif(?, 0),?,?,?,?)";
      }
    };
    this.categoryUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        final CategoryEntity value = (CategoryEntity) item;
        bindCategory(stmt, value);
        // The sixth placeholder is the WHERE id; because the SET writes that same id, an update
        // never changes a row's id.
        stmt.bindLong(6, value.getId());
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `category` SET `id` = ?,`name` = ?,`color` = ?,`sort` = ?,`level` = ? WHERE `id` = ?";
      }
    };
  }

  /**
   * Placeholders 1 to 5 follow the column order id, name, color, sort, level, which both the
   * INSERT and the UPDATE list in that order; a null name is stored as NULL.
   */
  private static void bindCategory(SupportSQLiteStatement stmt, CategoryEntity value) {
    stmt.bindLong(1, value.getId());
    if (value.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getName());
    }
    stmt.bindLong(3, value.getColor());
    stmt.bindLong(4, value.getSort());
    stmt.bindLong(5, value.getLevel());
  }

  /**
   * Columns are looked up by name, so the order in which select * returns them does not matter; a
   * missing column throws.
   */
  private static CategoryEntity readCategory(Cursor cursor) {
    final CategoryEntity item = new CategoryEntity();
    item.setId(DaoQueries.getInt(cursor, "id"));
    item.setName(DaoQueries.getString(cursor, "name"));
    item.setColor(DaoQueries.getInt(cursor, "color"));
    item.setSort(DaoQueries.getInt(cursor, "sort"));
    item.setLevel(DaoQueries.getInt(cursor, "level"));
    return item;
  }

  private CategoryEntity[] query(String sql, int... args) {
    final List<CategoryEntity> rows = DaoQueries.queryList(database, sql, CategoryDaoImpl::readCategory, args);
    // Returns an empty array, not null, when nothing matches.
    return rows.toArray(new CategoryEntity[0]);
  }

  @Override
  public void insertCategories(final CategoryEntity... categories) {
    DaoQueries.insert(database, categoryInsertionAdapter, categories);
  }

  @Override
  public void updateCategory(final CategoryEntity... categories) {
    // handleMultiple updates each entity in turn; since all run in one transaction, an exception
    // on any of them rolls back the earlier ones.
    DaoQueries.inTransaction(database, () -> categoryUpdateAdapter.handleMultiple(categories));
  }

  @Override
  public CategoryEntity[] getAllCategories() {
    return query("select * from category order by sort asc");
  }

  @Override
  public CategoryEntity[] getAllCategoriesAfterFirst() {
    return query("select * from category where id > 1 order by sort asc");
  }

  @Override
  public CategoryEntity getCategoryById(final int id) {
    // null when no row has this id
    final CategoryEntity[] rows = query("select * from category where id = ?", id);
    return rows.length > 0 ? rows[0] : null;
  }

  @Override
  public int getNextSort() {
    // With sorts 0, 3 and 5 this gives 6, so a new category sorts after all the others.
    return DaoQueries.queryInt(database, "select max(sort) + 1 from category");
  }

  @Override
  public int getMaxId() {
    return DaoQueries.queryInt(database, "select max(id) from category");
  }

  @Override
  public void deleteCategory(final int id) {
    DaoQueries.execute(database, "delete from category where id = ?", id);
  }

  @Override
  public void updateSort(final int id, final int sort) {
    // Arguments go in placeholder order: sort first, then id.
    DaoQueries.execute(database, "update category set sort = ? where id = ?", sort, id);
  }
}
