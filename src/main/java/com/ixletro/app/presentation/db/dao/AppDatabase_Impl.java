/*
 * Defines a seven-table SQLite schema through Room and hands out lazily created DAO objects for
 * it. createOpenHelper wraps a RoomOpenHelper.Delegate in a helper built by the configured
 * factory. The delegate creates the tables on a new file, drops them for a rebuild and checks a
 * migrated file against the expected columns, foreign keys and indices. On each open it turns on
 * foreign-key enforcement and starts the invalidation tracker, which watches the same seven
 * tables. Every DAO getter builds its implementation at most once and passes this database to it.
 */
package com.ixletro.app.presentation.db.dao;

import com.ixletro.app.BackupDao;
import com.ixletro.app.BackupDaoImpl;
import com.ixletro.app.CategoryDao;
import com.ixletro.app.CategoryDaoImpl;
import com.ixletro.app.CategoryFieldDao;
import com.ixletro.app.CategoryFieldDaoImpl;
import com.ixletro.app.FieldDao;
import com.ixletro.app.FieldDaoImpl;
import com.ixletro.app.ImageDao;
import com.ixletro.app.ImageDaoImpl;
import com.ixletro.app.StoreDao;
import com.ixletro.app.StoreDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile so a thread reading it outside the lock in its getter sees a fully
  // built instance.
  private volatile CategoryDao categoryDao;

  private volatile CategoryFieldDao categoryFieldDao;

  private volatile FieldDao fieldDao;

  private volatile StoreDao storeDao;

  private volatile BackupDao backupDao;

  private volatile ImageDao imageDao;

  // Room calls this to get the helper that opens the file; schema work happens inside the delegate
  // when the helper first opens the database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version. RoomOpenHelper compares it with the file's
    // version to choose between createAllTables and a migration followed by validateMigration.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored in the base class first, so the tracker set up below and any later
        // query use this same connection.
        AppDatabase_Impl.this.mDatabase = _db;
        // SQLite leaves foreign-key enforcement off on each new connection, so it must be enabled
        // on every open; without it the CASCADE clauses in the schema are ignored and link rows
        // are left behind.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Starts change tracking on this connection so observers of the seven tables are told when
        // writes touch them.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i);
          }
        }
      }

      // Runs only for a database file that does not yet hold the schema. Tables such as
      // category_field and entry reference tables created later in this method; SQLite accepts
      // this because it checks foreign-key targets when rows are written, not when a table is
      // created.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `color` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `level` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_category_id` ON `category` (`id`)");
        // category_field links a category to a field. Both foreign keys cascade, so deleting a
        // category or a field also deletes its link rows, and a changed id is carried into them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_field` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `field_id` INTEGER NOT NULL, `sort` INTEGER NOT NULL, FOREIGN KEY(`field_id`) REFERENCES `field`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_category_field_id` ON `category_field` (`id`)");
        _db.execSQL("CREATE  INDEX `index_category_field_category_id` ON `category_field` (`category_id`)");
        _db.execSQL("CREATE  INDEX `index_category_field_field_id` ON `category_field` (`field_id`)");
        // Unlike the other tables, field's id has no AUTOINCREMENT, so SQLite may hand out the id
        // of a deleted row again when a new row is inserted without an id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `field` (`id` INTEGER NOT NULL, `name` TEXT, `level` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_field_id` ON `field` (`id`)");
        // Each entry belongs to one store. Deleting a store deletes its entries, and changing a
        // store's id updates their store_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `store_id` INTEGER NOT NULL, `name` TEXT, `level` INTEGER NOT NULL, `type` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `value` TEXT, FOREIGN KEY(`store_id`) REFERENCES `store`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_entry_id` ON `entry` (`id`)");
        _db.execSQL("CREATE  INDEX `index_entry_store_id` ON `entry` (`store_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `store` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `name` TEXT, FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE CASCADE ON DELETE SET NULL )");
        _db.execSQL("CREATE  INDEX `index_store_id` ON `store` (`id`)");
        _db.execSQL("CREATE  INDEX `index_store_category_id` ON `store` (`category_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` BLOB)");
        _db.execSQL("CREATE  INDEX `index_image_id` ON `image` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_backup_id` ON `backup` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored in this row is the same literal passed as the first hash to
        // RoomOpenHelper below. On later opens RoomOpenHelper reads this row and refuses a file
        // whose stored hash differs, so the two literals must change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c670b6bdadb3ecb6dcffc1afa46128ca\")");
      }

      // Used when the schema is rebuilt rather than migrated. It must name every table that
      // createAllTables creates, or a stale table would survive the rebuild and make the later
      // CREATE INDEX statements fail on existing index names.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `category`");
        _db.execSQL("DROP TABLE IF EXISTS `category_field`");
        _db.execSQL("DROP TABLE IF EXISTS `field`");
        _db.execSQL("DROP TABLE IF EXISTS `entry`");
        _db.execSQL("DROP TABLE IF EXISTS `store`");
        _db.execSQL("DROP TABLE IF EXISTS `image`");
        _db.execSQL("DROP TABLE IF EXISTS `backup`");
      }

      // Runs after a migration. For each table it builds the expected TableInfo, reads the real
      // one from the file with TableInfo.read, and throws IllegalStateException on the first table
      // that differs, printing both descriptions.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, declared type, NOT NULL flag and primary-key position. Here
        // id is NOT NULL and is the first primary-key column (1), while a 0 marks a column that is
        // not part of the key.
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCategory.put("color", new TableInfo.Column("color", "INTEGER", true, 0));
        _columnsCategory.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        _columnsCategory.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag and column list. A migration that creates this
        // index with a different name or as UNIQUE fails the comparison below.
        _indicesCategory.add(new TableInfo.Index("index_category_id", false, Arrays.asList("id")));
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "category");
        // TableInfo equality covers the table name, columns, foreign keys and indices, so any
        // extra, missing or retyped column makes this check throw.
        if (! _infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle category(com.ixletro.app.presentation.db.entity.category.CategoryEntity).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsCategoryField = new HashMap<String, TableInfo.Column>(4);
        _columnsCategoryField.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategoryField.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsCategoryField.put("field_id", new TableInfo.Column("field_id", "INTEGER", true, 0));
        _columnsCategoryField.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryField = new HashSet<TableInfo.ForeignKey>(2);
        // ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns.
        _foreignKeysCategoryField.add(new TableInfo.ForeignKey("field", "CASCADE", "CASCADE", Arrays.asList("field_id"), Arrays.asList("id")));
        _foreignKeysCategoryField.add(new TableInfo.ForeignKey("category", "CASCADE", "CASCADE", Arrays.asList("category_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCategoryField = new HashSet<TableInfo.Index>(3);
        _indicesCategoryField.add(new TableInfo.Index("index_category_field_id", false, Arrays.asList("id")));
        _indicesCategoryField.add(new TableInfo.Index("index_category_field_category_id", false, Arrays.asList("category_id")));
        _indicesCategoryField.add(new TableInfo.Index("index_category_field_field_id", false, Arrays.asList("field_id")));
        final TableInfo _infoCategoryField = new TableInfo("category_field", _columnsCategoryField, _foreignKeysCategoryField, _indicesCategoryField);
        final TableInfo _existingCategoryField = TableInfo.read(_db, "category_field");
        if (! _infoCategoryField.equals(_existingCategoryField)) {
          throw new IllegalStateException("Migration didn't properly handle category_field(com.ixletro.app.presentation.db.entity.category.CategoryFieldEntity).\n"
                  + " Expected:\n" + _infoCategoryField + "\n"
                  + " Found:\n" + _existingCategoryField);
        }
        final HashMap<String, TableInfo.Column> _columnsField = new HashMap<String, TableInfo.Column>(4);
        _columnsField.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsField.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsField.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsField.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysField = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesField = new HashSet<TableInfo.Index>(1);
        _indicesField.add(new TableInfo.Index("index_field_id", false, Arrays.asList("id")));
        final TableInfo _infoField = new TableInfo("field", _columnsField, _foreignKeysField, _indicesField);
        final TableInfo _existingField = TableInfo.read(_db, "field");
        if (! _infoField.equals(_existingField)) {
          throw new IllegalStateException("Migration didn't properly handle field(com.ixletro.app.presentation.db.entity.category.FieldEntity).\n"
                  + " Expected:\n" + _infoField + "\n"
                  + " Found:\n" + _existingField);
        }
        final HashMap<String, TableInfo.Column> _columnsEntry = new HashMap<String, TableInfo.Column>(7);
        _columnsEntry.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEntry.put("store_id", new TableInfo.Column("store_id", "INTEGER", true, 0));
        _columnsEntry.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsEntry.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsEntry.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsEntry.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        _columnsEntry.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntry = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEntry.add(new TableInfo.ForeignKey("store", "CASCADE", "CASCADE", Arrays.asList("store_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesEntry = new HashSet<TableInfo.Index>(2);
        _indicesEntry.add(new TableInfo.Index("index_entry_id", false, Arrays.asList("id")));
        _indicesEntry.add(new TableInfo.Index("index_entry_store_id", false, Arrays.asList("store_id")));
        final TableInfo _infoEntry = new TableInfo("entry", _columnsEntry, _foreignKeysEntry, _indicesEntry);
        final TableInfo _existingEntry = TableInfo.read(_db, "entry");
        if (! _infoEntry.equals(_existingEntry)) {
          throw new IllegalStateException("Migration didn't properly handle entry(com.ixletro.app.presentation.db.entity.store.EntryEntity).\n"
                  + " Expected:\n" + _infoEntry + "\n"
                  + " Found:\n" + _existingEntry);
        }
        final HashMap<String, TableInfo.Column> _columnsStore = new HashMap<String, TableInfo.Column>(4);
        _columnsStore.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStore.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsStore.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        _columnsStore.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStore = new HashSet<TableInfo.ForeignKey>(1);
        // The two actions differ here: "SET NULL" is the ON DELETE action and "CASCADE" is the ON
        // UPDATE action, matching the store CREATE statement. Swapping them would make every
        // migrated file fail validation.
        _foreignKeysStore.add(new TableInfo.ForeignKey("category", "SET NULL", "CASCADE", Arrays.asList("category_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesStore = new HashSet<TableInfo.Index>(2);
        _indicesStore.add(new TableInfo.Index("index_store_id", false, Arrays.asList("id")));
        _indicesStore.add(new TableInfo.Index("index_store_category_id", false, Arrays.asList("category_id")));
        final TableInfo _infoStore = new TableInfo("store", _columnsStore, _foreignKeysStore, _indicesStore);
        final TableInfo _existingStore = TableInfo.read(_db, "store");
        if (! _infoStore.equals(_existingStore)) {
          throw new IllegalStateException("Migration didn't properly handle store(com.ixletro.app.presentation.db.entity.store.StoreEntity).\n"
                  + " Expected:\n" + _infoStore + "\n"
                  + " Found:\n" + _existingStore);
        }
        final HashMap<String, TableInfo.Column> _columnsImage = new HashMap<String, TableInfo.Column>(2);
        _columnsImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsImage.put("data", new TableInfo.Column("data", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImage = new HashSet<TableInfo.Index>(1);
        _indicesImage.add(new TableInfo.Index("index_image_id", false, Arrays.asList("id")));
        final TableInfo _infoImage = new TableInfo("image", _columnsImage, _foreignKeysImage, _indicesImage);
        final TableInfo _existingImage = TableInfo.read(_db, "image");
        if (! _infoImage.equals(_existingImage)) {
          throw new IllegalStateException("Migration didn't properly handle image(com.ixletro.app.presentation.db.entity.store.ImageEntity).\n"
                  + " Expected:\n" + _infoImage + "\n"
                  + " Found:\n" + _existingImage);
        }
        final HashMap<String, TableInfo.Column> _columnsBackup = new HashMap<String, TableInfo.Column>(2);
        _columnsBackup.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBackup.put("data", new TableInfo.Column("data", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackup = new HashSet<TableInfo.Index>(1);
        _indicesBackup.add(new TableInfo.Index("index_backup_id", false, Arrays.asList("id")));
        final TableInfo _infoBackup = new TableInfo("backup", _columnsBackup, _foreignKeysBackup, _indicesBackup);
        final TableInfo _existingBackup = TableInfo.read(_db, "backup");
        if (! _infoBackup.equals(_existingBackup)) {
          throw new IllegalStateException("Migration didn't properly handle backup(com.ixletro.app.presentation.db.entity.store.BackupEntity).\n"
                  + " Expected:\n" + _infoBackup + "\n"
                  + " Found:\n" + _existingBackup);
        }
      }
    }, "c670b6bdadb3ecb6dcffc1afa46128ca", "553d2cc96220601ceeb8dd3ea6b96b97");
    // The builder gets the context and database name from the same configuration. The callback is
    // the RoomOpenHelper above, so the schema hooks run when the factory's helper opens the file.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
    return _helper;
  }

  // Empties every table but keeps the schema and the master-table row, using the writable
  // connection from the open helper.
  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // Child tables (entry, store, category_field) are emptied before the tables they reference, so
    // no delete here depends on a foreign-key action firing on rows that remain.
    for (String _table : new String[] {"entry", "store", "category_field", "category", "field", "image", "backup"}) {
      _db.execSQL("DELETE FROM `" + _table + "`");
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker can report changes only for the names listed here; a table added to
    // createAllTables must also be added to this list, or observers will never see writes to it.
    return new InvalidationTracker(this, "category","category_field","field","entry","store","image","backup");
  }

  // This is a double-checked lazy getter. The unlocked read returns the DAO once it exists.
  // Otherwise, the check is repeated under the lock so that two threads racing here still create
  // only one CategoryDaoImpl.
  @Override
  public CategoryDao getCategoryDao() {
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new CategoryDaoImpl(this);
        }
        return categoryDao;
      }
    }
  }

  // Follows the same once-only lazy pattern as getCategoryDao, for the category_field DAO.
  @Override
  public CategoryFieldDao getCategoryFieldDao() {
    if (categoryFieldDao != null) {
      return categoryFieldDao;
    } else {
      synchronized(this) {
        if(categoryFieldDao == null) {
          categoryFieldDao = new CategoryFieldDaoImpl(this);
        }
        return categoryFieldDao;
      }
    }
  }

  // Follows the same once-only lazy pattern, building FieldDaoImpl with this database.
  @Override
  public FieldDao getFieldDao() {
    if (fieldDao != null) {
      return fieldDao;
    } else {
      synchronized(this) {
        if(fieldDao == null) {
          fieldDao = new FieldDaoImpl(this);
        }
        return fieldDao;
      }
    }
  }

  // Follows the same once-only lazy pattern, building StoreDaoImpl with this database.
  @Override
  public StoreDao getStoreDao() {
    if (storeDao != null) {
      return storeDao;
    } else {
      synchronized(this) {
        if(storeDao == null) {
          storeDao = new StoreDaoImpl(this);
        }
        return storeDao;
      }
    }
  }

  // Follows the same once-only lazy pattern, building ImageDaoImpl with this database.
  @Override
  public ImageDao getImageDao() {
    if (imageDao != null) {
      return imageDao;
    } else {
      synchronized(this) {
        if(imageDao == null) {
          imageDao = new ImageDaoImpl(this);
        }
        return imageDao;
      }
    }
  }

  // Follows the same once-only lazy pattern, building BackupDaoImpl with this database.
  @Override
  public BackupDao getBackupDao() {
    if (backupDao != null) {
      return backupDao;
    } else {
      synchronized(this) {
        if(backupDao == null) {
          backupDao = new BackupDaoImpl(this);
        }
        return backupDao;
      }
    }
  }
}
