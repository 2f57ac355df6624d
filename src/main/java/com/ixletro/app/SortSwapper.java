package com.ixletro.app;

import com.ixletro.app.presentation.bean.ISortable;

/**
 * Swaps the sort values of two sortable items, as when one is dragged to the other's place.
 */
public final class SortSwapper {

    public static void swapSort(ISortable from, ISortable to) {
        int sort = from.getSort();
        from.setSort(to.getSort());
        to.setSort(sort);
    }
}
