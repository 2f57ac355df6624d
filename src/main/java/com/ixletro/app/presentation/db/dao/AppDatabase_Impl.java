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
import com.ixletro.app.bz;
import com.ixletro.app.cc;
import com.ixletro.app.cg;
import com.ixletro.app.ck;
import com.ixletro.app.cp;
import com.ixletro.app.cq;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema, schema check and lazily built DAOs for the seven tables category, category_field, field,
 * entry, store, image and backup.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile so a thread reading it outside the lock in its getter sees a fully
  // built instance. Field names do not match the types they hold, so go by the type.
  private volatile CategoryDao categoryDao;

  private volatile CategoryFieldDao categoryFieldDao;

  private volatile FieldDao fieldDao;

  private volatile StoreDao entryDao;

  private volatile BackupDao storeDao;

  private volatile ImageDao backupDao;

  // Builds the helper for this database. The callback below holds the schema statements, the drop
  // statements and the check that compares the tables on disk with the expected layout.
  @Override
  public cq O00000Oo(bz configuration) {
    final cg _openCallback = new cg(configuration, new cg.O000000o() {
      @Override
      public void O00000o0(cp _db) {
        // Assigned first, so the field already holds this connection when the calls below run.
        AppDatabase_Impl.this.O000000o = _db;
        _db.O00000o0("PRAGMA foreign_keys = ON");
        AppDatabase_Impl.this.O000000o(_db);
        if (AppDatabase_Impl.this.O00000oO != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.O00000oO.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.O00000oO.get(_i);
          }
        }
      }

      @Override
      public void O000000o() {
        if (AppDatabase_Impl.this.O00000oO != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.O00000oO.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.O00000oO.get(_i);
          }
        }
      }

      @Override
      public void O00000Oo(cp _db) {
        // Every table also gets a plain index on its own id, and the check method expects each of
        // these indexes by name.
        _db.O00000o0("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `color` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `level` INTEGER NOT NULL)");
        _db.O00000o0("CREATE  INDEX `index_category_id` ON `category` (`id`)");
        // SQLite checks foreign key targets only when rows are written, so category_field can name
        // field before that table is created further down. The same holds for entry and store.
        _db.O00000o0("CREATE TABLE IF NOT EXISTS `category_field` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `field_id` INTEGER NOT NULL, `sort` INTEGER NOT NULL, FOREIGN KEY(`field_id`) REFERENCES `field`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.O00000o0("CREATE  INDEX `index_category_field_id` ON `category_field` (`id`)");
        _db.O00000o0("CREATE  INDEX `index_category_field_category_id` ON `category_field` (`category_id`)");
        _db.O00000o0("CREATE  INDEX `index_category_field_field_id` ON `category_field` (`field_id`)");
        // Unlike the other tables, field.id is declared without AUTOINCREMENT.
        _db.O00000o0("CREATE TABLE IF NOT EXISTS `field` (`id` INTEGER NOT NULL, `name` TEXT, `level` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.O00000o0("CREATE  INDEX `index_field_id` ON `field` (`id`)");
        _db.O00000o0("CREATE TABLE IF NOT EXISTS `entry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `store_id` INTEGER NOT NULL, `name` TEXT, `level` INTEGER NOT NULL, `type` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `value` TEXT, FOREIGN KEY(`store_id`) REFERENCES `store`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.O00000o0("CREATE  INDEX `index_entry_id` ON `entry` (`id`)");
        _db.O00000o0("CREATE  INDEX `index_entry_store_id` ON `entry` (`store_id`)");
        // Deleting a category sets store.category_id to NULL, while changing a category id
        // cascades.
        _db.O00000o0("CREATE TABLE IF NOT EXISTS `store` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `name` TEXT, FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE CASCADE ON DELETE SET NULL )");
        _db.O00000o0("CREATE  INDEX `index_store_id` ON `store` (`id`)");
        _db.O00000o0("CREATE  INDEX `index_store_category_id` ON `store` (`category_id`)");
        _db.O00000o0("CREATE TABLE IF NOT EXISTS `image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` BLOB)");
        _db.O00000o0("CREATE  INDEX `index_image_id` ON `image` (`id`)");
        _db.O00000o0("CREATE TABLE IF NOT EXISTS `backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` INTEGER NOT NULL)");
        _db.O00000o0("CREATE  INDEX `index_backup_id` ON `backup` (`id`)");
        // The row with id 42 holds the same identity string that is passed as the first string
        // argument after this callback. The two are kept identical.
        _db.O00000o0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.O00000o0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c670b6bdadb3ecb6dcffc1afa46128ca\")");
      }

      // Drops only the seven schema tables. room_master_table is left in place.
      @Override
      public void O000000o(cp _db) {
        _db.O00000o0("DROP TABLE IF EXISTS `category`");
        _db.O00000o0("DROP TABLE IF EXISTS `category_field`");
        _db.O00000o0("DROP TABLE IF EXISTS `field`");
        _db.O00000o0("DROP TABLE IF EXISTS `entry`");
        _db.O00000o0("DROP TABLE IF EXISTS `store`");
        _db.O00000o0("DROP TABLE IF EXISTS `image`");
        _db.O00000o0("DROP TABLE IF EXISTS `backup`");
      }

      // For each table, builds the expected columns, foreign keys and indexes and compares them
      // with what is read back from the connection. Any difference throws IllegalStateException,
      // which names the entity class and prints both layouts. The expected values must change
      // whenever a CREATE statement above changes.
      @Override
      public void O00000o(cp _db) {
        final HashMap<String, ck.O000000o> _columnsCategory = new HashMap<String, ck.O000000o>(5);
        // true appears only for NOT NULL columns, and 1 appears only on the primary key column.
        // Nullable TEXT columns such as name carry false and 0.
        _columnsCategory.put("id", new ck.O000000o("id", "INTEGER", true, 1));
        _columnsCategory.put("name", new ck.O000000o("name", "TEXT", false, 0));
        _columnsCategory.put("color", new ck.O000000o("color", "INTEGER", true, 0));
        _columnsCategory.put("sort", new ck.O000000o("sort", "INTEGER", true, 0));
        _columnsCategory.put("level", new ck.O000000o("level", "INTEGER", true, 0));
        // category declares no foreign keys, so an empty set is expected. Capacity 0 matches that
        // count.
        final HashSet<ck.O00000Oo> _foreignKeysCategory = new HashSet<ck.O00000Oo>(0);
        final HashSet<ck.O00000o> _indicesCategory = new HashSet<ck.O00000o>(1);
        _indicesCategory.add(new ck.O00000o("index_category_id", false, Arrays.asList("id")));
        final ck _infoCategory = new ck("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final ck _existingCategory = ck.O000000o(_db, "category");
        if (! _infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle category(com.ixletro.app.presentation.db.entity.category.CategoryEntity).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, ck.O000000o> _columnsCategoryField = new HashMap<String, ck.O000000o>(4);
        _columnsCategoryField.put("id", new ck.O000000o("id", "INTEGER", true, 1));
        _columnsCategoryField.put("category_id", new ck.O000000o("category_id", "INTEGER", true, 0));
        _columnsCategoryField.put("field_id", new ck.O000000o("field_id", "INTEGER", true, 0));
        _columnsCategoryField.put("sort", new ck.O000000o("sort", "INTEGER", true, 0));
        final HashSet<ck.O00000Oo> _foreignKeysCategoryField = new HashSet<ck.O00000Oo>(2);
        // The action order is delete first, then update. Both are CASCADE here, matching the
        // FOREIGN KEY clauses on category_field.
        _foreignKeysCategoryField.add(new ck.O00000Oo("field", "CASCADE", "CASCADE", Arrays.asList("field_id"), Arrays.asList("id")));
        _foreignKeysCategoryField.add(new ck.O00000Oo("category", "CASCADE", "CASCADE", Arrays.asList("category_id"), Arrays.asList("id")));
        final HashSet<ck.O00000o> _indicesCategoryField = new HashSet<ck.O00000o>(3);
        _indicesCategoryField.add(new ck.O00000o("index_category_field_id", false, Arrays.asList("id")));
        _indicesCategoryField.add(new ck.O00000o("index_category_field_category_id", false, Arrays.asList("category_id")));
        _indicesCategoryField.add(new ck.O00000o("index_category_field_field_id", false, Arrays.asList("field_id")));
        final ck _infoCategoryField = new ck("category_field", _columnsCategoryField, _foreignKeysCategoryField, _indicesCategoryField);
        final ck _existingCategoryField = ck.O000000o(_db, "category_field");
        if (! _infoCategoryField.equals(_existingCategoryField)) {
          throw new IllegalStateException("Migration didn't properly handle category_field(com.ixletro.app.presentation.db.entity.category.CategoryFieldEntity).\n"
                  + " Expected:\n" + _infoCategoryField + "\n"
                  + " Found:\n" + _existingCategoryField);
        }
        final HashMap<String, ck.O000000o> _columnsField = new HashMap<String, ck.O000000o>(4);
        _columnsField.put("id", new ck.O000000o("id", "INTEGER", true, 1));
        _columnsField.put("name", new ck.O000000o("name", "TEXT", false, 0));
        _columnsField.put("level", new ck.O000000o("level", "INTEGER", true, 0));
        _columnsField.put("type", new ck.O000000o("type", "INTEGER", true, 0));
        final HashSet<ck.O00000Oo> _foreignKeysField = new HashSet<ck.O00000Oo>(0);
        final HashSet<ck.O00000o> _indicesField = new HashSet<ck.O00000o>(1);
        _indicesField.add(new ck.O00000o("index_field_id", false, Arrays.asList("id")));
        final ck _infoField = new ck("field", _columnsField, _foreignKeysField, _indicesField);
        final ck _existingField = ck.O000000o(_db, "field");
        if (! _infoField.equals(_existingField)) {
          throw new IllegalStateException("Migration didn't properly handle field(com.ixletro.app.presentation.db.entity.category.FieldEntity).\n"
                  + " Expected:\n" + _infoField + "\n"
                  + " Found:\n" + _existingField);
        }
        final HashMap<String, ck.O000000o> _columnsEntry = new HashMap<String, ck.O000000o>(7);
        _columnsEntry.put("id", new ck.O000000o("id", "INTEGER", true, 1));
        _columnsEntry.put("store_id", new ck.O000000o("store_id", "INTEGER", true, 0));
        _columnsEntry.put("name", new ck.O000000o("name", "TEXT", false, 0));
        _columnsEntry.put("level", new ck.O000000o("level", "INTEGER", true, 0));
        _columnsEntry.put("type", new ck.O000000o("type", "INTEGER", true, 0));
        _columnsEntry.put("sort", new ck.O000000o("sort", "INTEGER", true, 0));
        _columnsEntry.put("value", new ck.O000000o("value", "TEXT", false, 0));
        final HashSet<ck.O00000Oo> _foreignKeysEntry = new HashSet<ck.O00000Oo>(1);
        _foreignKeysEntry.add(new ck.O00000Oo("store", "CASCADE", "CASCADE", Arrays.asList("store_id"), Arrays.asList("id")));
        final HashSet<ck.O00000o> _indicesEntry = new HashSet<ck.O00000o>(2);
        _indicesEntry.add(new ck.O00000o("index_entry_id", false, Arrays.asList("id")));
        _indicesEntry.add(new ck.O00000o("index_entry_store_id", false, Arrays.asList("store_id")));
        final ck _infoEntry = new ck("entry", _columnsEntry, _foreignKeysEntry, _indicesEntry);
        final ck _existingEntry = ck.O000000o(_db, "entry");
        if (! _infoEntry.equals(_existingEntry)) {
          throw new IllegalStateException("Migration didn't properly handle entry(com.ixletro.app.presentation.db.entity.store.EntryEntity).\n"
                  + " Expected:\n" + _infoEntry + "\n"
                  + " Found:\n" + _existingEntry);
        }
        final HashMap<String, ck.O000000o> _columnsStore = new HashMap<String, ck.O000000o>(4);
        _columnsStore.put("id", new ck.O000000o("id", "INTEGER", true, 1));
        _columnsStore.put("category_id", new ck.O000000o("category_id", "INTEGER", true, 0));
        _columnsStore.put("sort", new ck.O000000o("sort", "INTEGER", true, 0));
        _columnsStore.put("name", new ck.O000000o("name", "TEXT", false, 0));
        final HashSet<ck.O00000Oo> _foreignKeysStore = new HashSet<ck.O00000Oo>(1);
        // This shows the order plainly: "SET NULL" is the ON DELETE action and "CASCADE" the ON
        // UPDATE action, as in the CREATE statement for store. Swapping them would fail the check.
        _foreignKeysStore.add(new ck.O00000Oo("category", "SET NULL", "CASCADE", Arrays.asList("category_id"), Arrays.asList("id")));
        final HashSet<ck.O00000o> _indicesStore = new HashSet<ck.O00000o>(2);
        _indicesStore.add(new ck.O00000o("index_store_id", false, Arrays.asList("id")));
        _indicesStore.add(new ck.O00000o("index_store_category_id", false, Arrays.asList("category_id")));
        final ck _infoStore = new ck("store", _columnsStore, _foreignKeysStore, _indicesStore);
        final ck _existingStore = ck.O000000o(_db, "store");
        if (! _infoStore.equals(_existingStore)) {
          throw new IllegalStateException("Migration didn't properly handle store(com.ixletro.app.presentation.db.entity.store.StoreEntity).\n"
                  + " Expected:\n" + _infoStore + "\n"
                  + " Found:\n" + _existingStore);
        }
        final HashMap<String, ck.O000000o> _columnsImage = new HashMap<String, ck.O000000o>(2);
        _columnsImage.put("id", new ck.O000000o("id", "INTEGER", true, 1));
        // image.data is a nullable BLOB (false), while backup.data below is an INTEGER NOT NULL
        // (true).
        _columnsImage.put("data", new ck.O000000o("data", "BLOB", false, 0));
        final HashSet<ck.O00000Oo> _foreignKeysImage = new HashSet<ck.O00000Oo>(0);
        final HashSet<ck.O00000o> _indicesImage = new HashSet<ck.O00000o>(1);
        _indicesImage.add(new ck.O00000o("index_image_id", false, Arrays.asList("id")));
        final ck _infoImage = new ck("image", _columnsImage, _foreignKeysImage, _indicesImage);
        final ck _existingImage = ck.O000000o(_db, "image");
        if (! _infoImage.equals(_existingImage)) {
          throw new IllegalStateException("Migration didn't properly handle image(com.ixletro.app.presentation.db.entity.store.ImageEntity).\n"
                  + " Expected:\n" + _infoImage + "\n"
                  + " Found:\n" + _existingImage);
        }
        final HashMap<String, ck.O000000o> _columnsBackup = new HashMap<String, ck.O000000o>(2);
        _columnsBackup.put("id", new ck.O000000o("id", "INTEGER", true, 1));
        _columnsBackup.put("data", new ck.O000000o("data", "INTEGER", true, 0));
        final HashSet<ck.O00000Oo> _foreignKeysBackup = new HashSet<ck.O00000Oo>(0);
        final HashSet<ck.O00000o> _indicesBackup = new HashSet<ck.O00000o>(1);
        _indicesBackup.add(new ck.O00000o("index_backup_id", false, Arrays.asList("id")));
        final ck _infoBackup = new ck("backup", _columnsBackup, _foreignKeysBackup, _indicesBackup);
        final ck _existingBackup = ck.O000000o(_db, "backup");
        if (! _infoBackup.equals(_existingBackup)) {
          throw new IllegalStateException("Migration didn't properly handle backup(com.ixletro.app.presentation.db.entity.store.BackupEntity).\n"
                  + " Expected:\n" + _infoBackup + "\n"
                  + " Found:\n" + _existingBackup);
        }
      }
    }, "c670b6bdadb3ecb6dcffc1afa46128ca", "553d2cc96220601ceeb8dd3ea6b96b97");
    // The open callback is set on the builder before it is built, so the helper returned below
    // carries the schema steps above.
    final cq.O00000Oo.O000000o _sqliteConfigBuilder = cq.O00000Oo.O000000o(configuration.O00000Oo);
    _sqliteConfigBuilder.O00000Oo = configuration.O00000o0;
    _sqliteConfigBuilder.O00000o0 = _openCallback;
    final cq _helper = configuration.O000000o.O000000o(_sqliteConfigBuilder.O000000o());
    return _helper;
  }

  @Override
  public cc O000000o() {
    // Names all seven tables, in the same order they are created.
    return new cc(this, "category","category_field","field","entry","store","image","backup");
  }

  // Double-checked locking: the unlocked read avoids synchronizing once the DAO exists, and the
  // second null check inside the lock stops two threads from each building one.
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

  // Returns a StoreDao, held in the field entryDao.
  @Override
  public StoreDao getBackupDao() {
    if (entryDao != null) {
      return entryDao;
    } else {
      synchronized(this) {
        if(entryDao == null) {
          entryDao = new StoreDaoImpl(this);
        }
        return entryDao;
      }
    }
  }

  // Returns an ImageDao, held in the field backupDao.
  @Override
  public ImageDao getStoreDao() {
    if (backupDao != null) {
      return backupDao;
    } else {
      synchronized(this) {
        if(backupDao == null) {
          backupDao = new ImageDaoImpl(this);
        }
        return backupDao;
      }
    }
  }

  // Returns a BackupDao, held in the field storeDao.
  @Override
  public BackupDao getEntryDao() {
    if (storeDao != null) {
      return storeDao;
    } else {
      synchronized(this) {
        if(storeDao == null) {
          storeDao = new BackupDaoImpl(this);
        }
        return storeDao;
      }
    }
  }
}
