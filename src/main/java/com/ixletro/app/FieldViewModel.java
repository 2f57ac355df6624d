/*
 * Loads one field for editing, then validates and saves it through DataRepository; a load error
 * posts null data.
 */
package com.ixletro.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixletro.app.presentation.bean.category.Field;

public final class FieldViewModel extends ListViewModel<Field> {

    public FieldViewModel(@NonNull Application application) {
        super(application);
    }

    private void postError(Throwable throwable) throws Exception {
        postData(null);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void loadById(int id) {
        DataRepository.Companion.getInstance().getField(id).subscribe(this::postData, this::postError);
    }

    @SuppressLint("CheckResult")
    public final void saveField(Field field) {
        // The name is checked first, so an unnamed field with type 0 reports only the name
        // message.
        if (TextUtils.isEmpty(field.getName())) {
            postStatus(OptionResult.failure(getString(R.string.error_category_field_name_empty)));
            return;
        }
        // Unlike the category check, which rejects only type 0, any type of zero or below is
        // rejected here, e.g. -1.
        if (field.getType() <= 0) {
            postStatus(OptionResult.failure(getString(R.string.error_category_field_type_empty)));
            return;
        }
        DataRepository.Companion.getInstance().saveFields(field).subscribe(successAction(), errorAction());
    }
}
