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
        DataRepository.Companion.getInstance().getCategories(false).subscribe(this::postData);
    }

    public static void deleteCategories(Category... categories) {
        DataRepository.Companion.getInstance().deleteCategories(categories).subscribe();
    }

    @SuppressLint("CheckResult")
    public final void loadCategory(int index) {
        DataRepository.Companion.getInstance().deleteField(index).subscribe(statusAction(index), errorAction());
    }
}
