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
     * The base class never assigns data, so getData returns it only if a subclass sets it.
     */
    public abstract void bind(int position, T data);

    protected Context context;
    public T data;

    public final T getData() {
        return data;
    }

    public final Context getContext2() {
        return context;
    }
}
