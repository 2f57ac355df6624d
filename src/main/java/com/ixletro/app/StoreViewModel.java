/*
 * Gets a Store ready for editing, either loaded by id or built new for a category, then validates
 * and saves it through DataRepository. A new store gets entries built by EntryBuilder from the
 * category's fields. Load errors post null data, and a failed check posts a failure OptionResult
 * instead of saving.
 */
package com.ixletro.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixletro.app.presentation.bean.category.Category;
import com.ixletro.app.presentation.bean.store.Entry;
import com.ixletro.app.presentation.bean.store.Store;

public final class StoreViewModel extends ListViewModel<Store> {

    private EntryBuilder entryBuilder = new EntryBuilder();

    public StoreViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void loadById(int id) {
        DataRepository.Companion.getInstance().getStore(id)
                .subscribe(this::postData, this::emitNullOnError);
    }

    private void emitNullOnError(Throwable throwable) throws Exception {
        postData(null);
    }

    @SuppressLint("CheckResult")
    public final void loadStoreForCategory(final int categoryId) {
        // Zero or a negative id means no category, so an empty Store.newInstance() is posted with
        // no repository call.
        if (categoryId <= 0) {
            postData(Store.newInstance());
            return;
        }
        DataRepository.Companion.getInstance().getCategory(categoryId)
                .map(category -> buildStore(categoryId, category))
                .subscribe(this::postData, this::postError);
    }

    private Store buildStore(int categoryId, Category category) throws Exception {
        Store store = new Store();
        store.setCategoryId(categoryId);
        store.setCategory(category);
        // A category with no fields leaves the store's entry list as Store's default.
        if (!CommonUtils.isEmpty(category.getFieldList())) {
            store.setEntryList(entryBuilder.build(category.getFieldList()));
        }
        return store;
    }

    private void postError(Throwable throwable) throws Exception {
        postData(null);
    }

    @SuppressLint("CheckResult")
    public final void saveStore(Store store) {
        if (TextUtils.isEmpty(store.getName())) {
            postStatus(OptionResult.failure(getString(R.string.error_store_name_empty)));
            return;
        }
        // Entries at level 1 may be unnamed, but every other entry needs a name. Because of the
        // else-if, an unnamed entry is reported before its type. E.g. a level 1 unnamed entry with
        // type 0 fails with the type message.
        for (Entry entry : store.getEntryList()) {
            if (entry.getLevel() != 1 && TextUtils.isEmpty(entry.getName())) {
                postStatus(OptionResult.failure(getString(R.string.error_store_entry_name_empty)));
                return;
            } else if (entry.getType() == 0) {
                postStatus(OptionResult.failure(getString(R.string.error_store_entry_type_empty)));
                return;
            }
        }
        DataRepository.Companion.getInstance().saveStores(store).subscribe(successAction(), errorAction());
    }


}
