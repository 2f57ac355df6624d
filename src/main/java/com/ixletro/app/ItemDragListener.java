package com.ixletro.app;

/**
 * A row told by DragSwipeCallback when its drag starts and when it ends.
 */
public interface ItemDragListener {
    void onItemSelected();

    void onItemClear();
}
