/*
 * Adapter base for lists whose rows can be dragged. onItemMove reorders the backing items,
 * isSelected reports whether dragging is on, and DragViewHolder dims a row while it is held.
 */
package com.ixletro.app.password.widget.recycler.drag;

import android.content.Context;
import android.view.View;

import com.ixletro.app.BaseViewHolder;
import com.ixletro.app.ItemDragListener;
import com.ixletro.app.ItemMoveListener;
import com.ixletro.app.Selectable;
import com.ixletro.app.common.widget.recyclerview.adapter.AdapterPlus;

public abstract class ItemDragAdapter<T> extends AdapterPlus<T> implements Selectable, ItemMoveListener {
    public boolean dragEnabled = false;

    public ItemDragAdapter(Context context) {
        super(context);
    }

    /**
     * Removing and then inserting shifts the items in between; moving 0 to 2 in [A, B, C] gives
     * [B, C, A].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        T item = items.get(fromPosition);
        items.remove(fromPosition);
        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final boolean isSelected() {
        return dragEnabled;
    }

    public final void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public static abstract class DragViewHolder<T> extends BaseViewHolder<T> implements ItemDragListener {

        public DragViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A held row is dimmed, and onItemClear brings it back to full opacity.
         */
        @Override
        public final void onItemSelected() {
            itemView.setAlpha(0.8f);
        }

        @Override
        public final void onItemClear() {
            itemView.setAlpha(1.0f);
        }
    }
}
