/*
 * Gives the header adapter the same drag behavior. Because adapter positions and data positions
 * differ there, each move is translated before the items list is changed.
 */
package com.ixletro.app.password.widget.recycler.drag;

import android.content.Context;

import com.ixletro.app.ItemMoveListener;
import com.ixletro.app.Selectable;
import com.ixletro.app.common.widget.recyclerview.adapter.HeaderAdapter;

/**
 * 带头部布局并且可以拖拽的 Adapter
 *
 * @param <T> 数据类型
 */
public abstract class ItemDragHeaderAdapter<T> extends HeaderAdapter<T> implements Selectable, ItemMoveListener {
    private boolean dragEnabled = false;

    public ItemDragHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // toDataPosition maps each adapter position to an index in items. The notification below
        // still uses the adapter positions, because those are what the RecyclerView counts by.
        int fromDataPosition = toDataPosition(fromPosition);
        int toDataPosition = toDataPosition(toPosition);
        T item = items.get(fromDataPosition);
        items.remove(fromDataPosition);
        items.add(toDataPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final boolean isSelected() {
        return dragEnabled;
    }

    public final void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

}
