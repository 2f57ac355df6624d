/*
 * Loads one category for editing, then validates and saves it through DataRepository. A load error
 * posts null data, and saveCategory posts a failure OptionResult with a localized message instead
 * of saving.
 */
package com.ixletro.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixletro.app.presentation.bean.category.Category;
import com.ixletro.app.presentation.bean.category.Field;

public final class CategoryViewModel extends ListViewModel<Category> {

    public CategoryViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void loadById(int id) {
        DataRepository.Companion.getInstance().getCategory(id)
                .subscribe(this::postData, this::postError);
    }

    private void postError(Throwable throwable) throws Exception {
        postData(null);
    }

    @SuppressLint("CheckResult")
    public final void saveCategory(Category category) {
        if (TextUtils.isEmpty(category.getName())) {
            postStatus(OptionResult.failure(getString(R.string.error_category_name_empty)));
            return;
        }
        // Checks stop at the first bad field. A global field skips the name check, and because of
        // the else-if an unnamed non-global field is reported before its type. E.g. a global
        // unnamed field with type 2 passes, then a field named Color with type 0 fails with the
        // type message.
        for (Field field : category.getFieldList()) {
            if (!field.isGlobal() && TextUtils.isEmpty(field.getName())) {
                postStatus(OptionResult.failure(getString(R.string.error_category_field_name_empty)));
                return;
            } else if (field.getType() == 0) {
                postStatus(OptionResult.failure(getString(R.string.error_category_field_type_empty)));
                return;
            }
        }
        DataRepository.Companion.getInstance().saveCategories(category)
                .subscribe(successAction(), errorAction());
    }
}
