/*
 * Loads the stores of one category as the main data. Category tabs and stores grouped by category
 * go into their own LiveData, which screens watch through observeCategories and observeGroups.
 * Each load subscribes to DataRepository, and a failure posts null to the matching target. Store
 * deletion and sort saving also go through the repository.
 */
package com.ixletro.app;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ixletro.app.presentation.bean.category.Category;
import com.ixletro.app.presentation.bean.store.CategoryStoreGroup;
import com.ixletro.app.presentation.bean.store.Store;

import java.util.List;

public class StoreListViewModel extends ListViewModel<List<Store>> {

    /**
     * Both fields are written with setValue, which LiveData allows only on the main thread, so
     * repository results must arrive there.
     */
    private MutableLiveData<List<Category>> categoriesData = new MutableLiveData<>();
    private MutableLiveData<List<CategoryStoreGroup>> groupsData = new MutableLiveData<>();

    public StoreListViewModel(@NonNull Application application) {
        super(application);
    }

    public final void observeCategories(LifecycleOwner owner, Observer<List<Category>> observer) {
        categoriesData.observe(owner, observer);
    }

    public final void observeGroups(LifecycleOwner owner, Observer<List<CategoryStoreGroup>> observer) {
        groupsData.observe(owner, observer);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void loadById(int categoryId) {
        DataRepository.Companion.getInstance().getStores(categoryId).subscribe(this::postData, this::onStoresError);
    }

    private void onStoresError(Throwable throwable) throws Exception {
        postData(null);
    }

    @SuppressLint("CheckResult")
    public final void loadGroups() {
        DataRepository.Companion.getInstance().getCategoryStoreGroups().subscribe(this::onGroupsLoaded, this::onGroupsError);
    }

    private void onGroupsLoaded(List<CategoryStoreGroup> groups) throws Exception {
        groupsData.setValue(groups);
    }

    private void onGroupsError(Throwable throwable) throws Exception {
        groupsData.setValue(null);
    }

    @SuppressLint("CheckResult")
    public final void loadCategoryTabs() {
        // Requests categories with containFirst true and puts the Category.all entry first before
        // publishing the list.
        DataRepository.Companion.getInstance().getCategories(true).map(StoreListViewModel::prependAll)
                .subscribe(categoriesData::setValue, this::postError);
    }

    /**
     * Changes and returns the list it receives, so that list must support add; e.g. [Books, Music]
     * becomes [all, Books, Music].
     */
    private static List prependAll(List<Category> list) throws Exception {
        list.add(0, Category.all());
        return list;
    }

    private void postError(Throwable throwable) throws Exception {
        categoriesData.setValue(null);
    }

    @SuppressLint("CheckResult")
    public final void deleteStore(int id) {
        DataRepository.Companion.getInstance().deleteStore(id).subscribe(statusAction(id), errorAction());
    }

    public static void saveStoreSorts(Store... stores) {
        // Subscribes without callbacks, so nothing is posted to any view model.
        DataRepository.Companion.getInstance().saveStoreSorts(stores).subscribe();
    }
}
