/*
 * Declares reactive operations for loading, saving, sorting and deleting categories, fields and
 * stores, for grouping stores by category, and for backup and restore through a BackupEditor. List
 * loads and sort saves return Single. Single-item loads, saves, deletes, backup and restore return
 * Observable, so callers subscribe to get each result.
 */
package com.ixletro.app;

import com.ixletro.app.presentation.bean.BackupEditor;
import com.ixletro.app.presentation.bean.category.Category;
import com.ixletro.app.presentation.bean.category.Field;
import com.ixletro.app.presentation.bean.store.CategoryStoreGroup;
import com.ixletro.app.presentation.bean.store.Store;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface DataService {

    Observable<Category> getCategory(int id);

    Observable<Boolean> saveCategories(Category... categories);

    Single<List<Category>> getCategories(boolean containFirst);

    Single<Boolean> saveCategorySorts(Category... categories);

    Observable<Field> getField(int id);

    Observable<Boolean> saveFields(Field... fields);

    Observable<Boolean> deleteCategory(int id);

    Observable<Store> getStore(int id);

    Single<List<Store>> getStores(int categoryId);

    Observable<Boolean> saveStores(Store... stores);

    Single<Boolean> saveStoreSorts(Store... stores);

    Observable<Boolean> deleteStore(int id);

    Single<List<CategoryStoreGroup>> getCategoryStoreGroups();

    Observable<Object> restoreFromFile(BackupEditor editor);

    Observable<String> backupToFile(BackupEditor editor);

}
