/*
 * Base screen for one item loaded through a ListViewModel. onCreate reads the item id from the
 * "_id" intent extra. onReady finds the view model class from the subclass's second type argument,
 * observes its data, and loads the item when the id is positive. Each loaded value is stored and
 * then passed to the onDataChanged hook.
 */
package com.ixletro.app.password.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixletro.app.ListViewModel;
import androidx.lifecycle.ViewModelProviders;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ParentDataActivity<T, M extends ListViewModel<T>>
        extends ParentActivity {
    private int itemId;
    private M model;
    private T data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Becomes 0 when the extra is missing, and onReady treats 0 or less as nothing to load.
        itemId = getIntent().getIntExtra("_id", 0);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        // The view model class is the second type argument of the subclass
        Type[] genericTypes = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        model = ViewModelProviders.of(this).get((Class<M>) genericTypes[1]);
        // The observer is registered before loadItem so that the result of the load reaches
        // onDataLoaded.
        model.observeData(this, this::onDataLoaded);
        if (itemId > 0) {
            loadItem();
        }
    }

    protected final void loadItem() {
        // Uses model, which stays null until onReady has run.
        model.loadById(itemId);
    }

    protected void onDataLoaded(T entity) {
        this.data = entity;
        onDataChanged();
    }

    protected void onDataChanged() {

    }

    protected final int getItemId() {
        return itemId;
    }

    protected final void setData(T data) {
        this.data = data;
    }

    public final T getData() {
        return data;
    }

    protected final M getModel() {
        return model;
    }
}
