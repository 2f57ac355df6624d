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

    Observable<Category> getCategory(int i);

    Observable<Boolean> saveCategories(Category... categories);

    Single<List<Category>> getCategories(boolean all);

    Single<Boolean> deleteCategories(Category... categories);

    Observable<Field> getField(int index);

    Observable<Boolean> saveFields(Field... field);

    Observable<Boolean> deleteField(int index);

    Observable<Store> getStore(int i);

    Single<List<Store>> getStores(int index);

    Observable<Boolean> saveStores(Store... stores);

    Single<Boolean> deleteStores(Store... stores);

    Observable<Boolean> deleteStore(int index);

    Single<List<CategoryStoreGroup>> getCategoryStoreGroups();

    Observable<Object> restoreFromFile(BackupEditor uri);

    Observable<String> backupToFile(BackupEditor editor);

}
