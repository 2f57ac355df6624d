/*
 * A generic RecyclerView adapter that keeps its rows in a plain list and pairs each list change
 * with the matching notify call. Subclasses provide holders through createHolder; binding goes
 * through bindItem, which gives each holder its list element. add, append, addAll and prepend all
 * go through insert or insertAll, so an override of those two also changes the others. It inflates
 * row views with the context passed at construction.
 */
package com.ixletro.app.common.widget.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.app.BaseViewHolder;
import com.ixletro.app.CommonUtils;
import com.ixletro.app.Log2;

import java.util.ArrayList;
import java.util.List;

public abstract class AdapterPlus<T> extends RecyclerView.Adapter {
    /**
     * Starts as an empty ArrayList; it is public, so changes made to it directly skip the notify
     * calls below.
     */
    public List<T> items;
    private Context context;

    /**
     * Delegates binding to {@link #bindItem(BaseViewHolder, int)}.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns BaseViewHolder<T>.
        bindItem((BaseViewHolder<T>) holder, position);
    }

    public AdapterPlus(Context context) {
        this(context, new ArrayList<T>());
    }

    private AdapterPlus(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * With an empty list the holder still gets bindData with a null item and its data field is
     * left as it was.
     */
    public void bindItem(BaseViewHolder<T> holder, int position) {
        if (items != null && items.size() > 0) {
            holder.data = items.get(position);
            holder.bindData(position, items.get(position));
        } else {
            holder.bindData(position, null);
        }
    }

    public final List<T> getList() {
        return items;
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so every adapter position maps one to one to a list
        // index.
        return items.size();
    }

    protected final View createView(@LayoutRes int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    /* operation api start */

    public void insert(int position, T item) {
        Log2.log("AdapterPlus: %s", "insert position " + position);
        // The list is changed before the notify call so that RecyclerView reads the new count when
        // it handles the insertion.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void add(T item) {
        insert(getItemCount(), item);
    }

    public final void append(T item) {
        add(item);
    }

    public void insertAll(int position, List<T> newItems, boolean isScroll) {
        if (newItems == null) {
            return;
        }
        // addAll returns false for an empty list, so nothing is notified in that case.
        boolean change = items.addAll(position, newItems);
        if (!change) {
            return;
        }
        // isScroll chooses a range insertion, which animates the new rows, over a full refresh
        // that rebinds every visible row.
        if (isScroll) {
            notifyItemRangeInserted(position, newItems.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public void addAll(List<T> newItems, boolean isScroll) {
        insertAll(getItemCount(), newItems, isScroll);
    }

    public void prepend(List<T> newItems) {
        insertAll(0, newItems, true);
    }

    public void remove(T item) {
        // equals decides the match, and only the first equal element is removed.
        int i = items.indexOf(item);
        if (i >= 0) {
            removeAt(i);
        }
    }

    public void removeAt(int i) {
        // An index past the end is ignored, but a negative one is not checked here.
        if (i >= items.size()) {
            return;
        }
        items.remove(i);
        notifyItemRemoved(i);
    }

    public final synchronized void clear() {
        // An empty list returns early without the notifyDataSetChanged call.
        if (CommonUtils.isEmpty(items)) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    public void update(T item) {
        // indexOf runs again after set, so the notified position is the first element equal to the
        // item.
        items.set(items.indexOf(item), item);
        notifyItemChanged(items.indexOf(item));
    }

    /* operation api end */

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Marked final so that every holder comes from createHolder, which is what makes the cast
        // in onBindViewHolder hold.
        return createHolder(parent, viewType);
    }

    public abstract BaseViewHolder<T> createHolder(ViewGroup parent, int viewType);
}
