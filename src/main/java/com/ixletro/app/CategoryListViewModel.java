/*
 * Loads the category list, saves a new sort order and deletes categories through the
 * DataRepository singleton, handing results to the BaseViewModel base class.
 */
package com.ixletro.app;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.ixletro.app.presentation.bean.category.Category;

import java.util.List;

public class CategoryListViewModel extends BaseViewModel<List<Category>> {

    public CategoryListViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public final void loadCategories() {
        // Passes false as containFirst; each emitted list goes to postData, and no error callback
        // is given.
        DataRepository.Companion.getInstance().getCategories(false).subscribe(this::postData);
    }

    public static void saveCategorySorts(Category... categories) {
        DataRepository.Companion.getInstance().saveCategorySorts(categories).subscribe();
    }

    @SuppressLint("CheckResult")
    public final void deleteCategory(int id) {
        // Success and error both go to base class handlers, and the success handler is built with
        // the deleted id.
        DataRepository.Companion.getInstance().deleteCategory(id).subscribe(statusAction(id), errorAction());
    }
}
