package com.ixletro.app;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drags rows of an adapter that is an ItemMoveListener: up and down in a list, in every direction
 * in a grid; no swipe. A move is handed to the adapter only when allowsKindChange allows the two
 * view types and allowsIdChange the two adapter positions.
 */
public abstract class DragSwipeCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (!(recyclerView.getAdapter() instanceof ItemMoveListener)
                || !allowsKindChange(viewHolder.getItemViewType(), target.getItemViewType())
                || !allowsIdChange(from, to)) {
            return false;
        }
        ((ItemMoveListener) recyclerView.getAdapter()).onItemMove(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemDragListener) {
            ((ItemDragListener) viewHolder).onItemSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemDragListener) {
            ((ItemDragListener) viewHolder).onItemClear();
        }
    }

    /**
     * Whether a row may move from one adapter position to another.
     */
    public boolean allowsIdChange(int from, int to) {
        return true;
    }

    /**
     * Whether a row of one view type may take the place of a row of another.
     */
    public boolean allowsKindChange(int from, int to) {
        return true;
    }
}
