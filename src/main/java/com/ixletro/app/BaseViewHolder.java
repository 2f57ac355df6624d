package com.ixletro.app;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View v) {
        super(v);
        // Context is captured once from the item view at construction.
        this.context = v.getContext();
    }

    /**
     * The base class never assigns data, so getItemObject returns it only if a subclass sets it.
     */
    public abstract void bindData(int position, T data);

    protected Context context;
    public T data;

    public final T getItemObject() {
        return data;
    }

    public final Context getContextByItem() {
        return context;
    }
}
