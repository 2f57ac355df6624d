package com.ixletro.app;

/**
 * Told by DragSwipeCallback when a dragged row moves from one adapter position to another.
 */
public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
