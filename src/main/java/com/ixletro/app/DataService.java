package com.ixletro.app;

import com.ixletro.app.presentation.bean.BackupEditor;
import com.ixletro.app.presentation.bean.category.Category;
import com.ixletro.app.presentation.bean.category.Field;
import com.ixletro.app.presentation.bean.store.CategoryStoreGroup;
import com.ixletro.app.presentation.bean.store.Store;

import java.util.List;

public interface DataService {

    Observable<Category> getCategory(int i);

    Observable<Boolean> saveCategories(Category... categories);

    Observable2<List<Category>> getCategories(boolean all);

    Observable2<Boolean> deleteCategories(Category... categories);

    Observable<Field> getField(int index);

    Observable<Boolean> saveFields(Field... field);

    Observable<Boolean> deleteField(int index);

    Observable<Store> getStore(int i);

    Observable2<List<Store>> getStores(int index);

    Observable<Boolean> saveStores(Store... stores);

    Observable2<Boolean> deleteStores(Store... stores);

    Observable<Boolean> deleteStore(int index);

    Observable2<List<CategoryStoreGroup>> getCategoryStoreGroups();

    Observable<Object> restoreFromFile(BackupEditor uri);

    Observable<String> backupToFile(BackupEditor editor);

}
