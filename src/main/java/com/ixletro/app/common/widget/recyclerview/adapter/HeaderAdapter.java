/*
 * Extends the list adapter with an optional header row at adapter position 0 and an optional
 * footer row at the last position, both turned on by overriding hasHeader and hasFooter. Adapter
 * positions and list indexes differ by one when there is a header. toListIndex and toDataPosition
 * do that conversion, and every insert, remove and notify call here goes through it. View types -1
 * and -2 mark the two extra rows, and createHolder sends them to the header and footer factories.
 * Data rows can use any other type from getDataItemType.
 */
package com.ixletro.app.common.widget.recyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.app.BaseViewHolder;
import com.ixletro.app.Log2;

import java.util.List;

public abstract class HeaderAdapter<T> extends AdapterPlus<T> {

    /**
     * ViewType for header item
     */
    private static final int HEADER_VIEW_TYPE = -1;

    /**
     * ViewType for footer item
     */
    private static final int FOOTER_VIEW_TYPE = -2;

    public HeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public final BaseViewHolder<T> createHolder(ViewGroup parent, int viewType) {
        // Data view types must not be -1 or -2, or they would be routed to the header or footer
        // factory.
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                return createHeaderHolder(parent);
            case FOOTER_VIEW_TYPE:
                return createFooterHolder(parent);
            default:
                return createItemHolder(parent, viewType);
        }
    }

    @Override
    public final void bindItem(BaseViewHolder<T> holder, int position) {
        // The header check comes first, so with a header and no data rows position 0 is always
        // treated as the header.
        if (hasHeader() && position == 0) {
            if (holder != null) {
                holder.bindData(0, null);
            }
            return;
        }
        if (hasFooter() && position == getItemCount() - 1) {
            if (holder != null) {
                // The footer is given the data count as its position; for example, with three data
                // rows it gets 3.
                holder.bindData(getDataCount(), null);
            }
            return;
        }
        // With a header, adapter position 3 reads list index 2.
        int dataPos = toDataPosition(position);
        super.bindItem(holder, dataPos);
    }

    @Override
    public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is set only once, when the adapter is attached, so a grid manager or a
        // header set later does not get it.
        if (layoutManager instanceof GridLayoutManager) {
            if (hasHeader() || hasFooter()) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // header and footer span the full row
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public final int getSpanSize(int position) {
                        // Header and footer rows take the whole span count, and every data row
                        // takes one span.
                        return HeaderAdapter.this.getItemViewType(position) == HEADER_VIEW_TYPE ||
                                HeaderAdapter.this.getItemViewType(position) == FOOTER_VIEW_TYPE ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    /**
     * if has header view ,the position offset 1
     */
    public final int toDataPosition(int position) {
        return hasHeader() ? position - 1 : position;
    }

    @Override
    public final int getItemCount() {
        // For example, five data rows with both a header and a footer give seven rows.
        int itemCount = getDataCount();
        itemCount += hasHeader() ? 1 : 0;
        itemCount += hasFooter() ? 1 : 0;
        return itemCount;
    }

    public final int getDataCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return HeaderAdapter.HEADER_VIEW_TYPE;
        }
        // The footer is tested against the total count, so it moves down as data rows are added.
        if (hasFooter() && position == getItemCount() - 1) {
            return HeaderAdapter.FOOTER_VIEW_TYPE;
        }
        return getDataItemType(toDataPosition(position));
    }

    @Override
    public final void update(T item) {
        int indexOf = items.indexOf(item);
        // Only notifies: unlike the base version the list element is not replaced, so the change
        // must already be on the stored object.
        notifyItemChanged(hasHeader() ? indexOf + 1 : indexOf);
    }

    @Override
    public final void remove(T item) {
        int indexOf = items.indexOf(item);
        // A missing item gives -1, which becomes 0 with a header; removeAt then maps 0 back to -1
        // and ignores it.
        removeAt(hasHeader() ? indexOf + 1 : indexOf);
    }

    @Override
    public final void removeAt(int i) {
        int dataPosition = toListIndex(i);
        // A header or footer position, or an item not in the list (-1 from remove), is ignored.
        if (dataPosition < 0 || dataPosition >= items.size()) {
            return;
        }
        items.remove(dataPosition);
        // The notify call uses the adapter position, not the list index.
        notifyItemRemoved(i);
    }

    @Override
    public final void add(T item) {
        // With a header and three data rows this inserts at adapter position 4, which is list
        // index 3, just before any footer.
        insert(hasHeader() ? getDataCount() + 1 : getDataCount(), item);
    }

    @Override
    public final void prepend(List<T> newItems) {
        // Adapter position 1 is the first data row when there is a header.
        insertAll(hasHeader() ? 1 : 0, newItems, true);
    }

    @Override
    public final void addAll(List<T> newItems, boolean isScroll) {
        insertAll(hasHeader() ? getDataCount() + 1 : getDataCount(), newItems, isScroll);
    }

    @Override
    public final void insertAll(int position, List<T> newItems, boolean isScroll) {
        if (hasHeader()) {
            if (position == 0) {
                // Position 0 is the header, and mapping it to a list index would give -1.
                throw new IndexOutOfBoundsException("adapter has header and adapterPosition must > 0");
            }
        }
        int listIndex = toListIndex(position);
        if (newItems == null) {
            return;
        }
        boolean change = items.addAll(listIndex, newItems);
        if (!change) {
            return;
        }

        if (isScroll) {
            // The notified range starts at the adapter position, so the header offset is kept.
            notifyItemRangeInserted(position, newItems.size());
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public final void insert(int position, T item) {
        if (hasHeader() && position == 0) {
            throw new IndexOutOfBoundsException("adapter has header and adapterPosition must > 0");
        }
        int listIndex = toListIndex(position);
        items.add(listIndex, item);
        Log2.log("HeaderAndFooterAdapter: %s", "insert isScroll position is " + position);
        // Logged and notified with the adapter position; the list used the shifted index.
        notifyItemInserted(position);
    }

    /**
     * trans adapterPosition to listPosition
     *
     * @param position adapterPosition
     * @return int
     */
    private int toListIndex(int position) {
        return hasHeader() ? position - 1 : position;
    }

    public final void refreshHeader() {
        // Only row 0 is refreshed, and only when a header exists.
        if (!hasHeader() || getItemCount() <= 0) {
            return;
        }
        notifyItemChanged(0);
    }

    public static boolean isHeaderType(int viewType) {
        return viewType == HEADER_VIEW_TYPE;
    }

    public static boolean isFooterType(int viewType) {
        return viewType == FOOTER_VIEW_TYPE;
    }

    /**
     * Read on every count, type and bind call, so its result should not change without a full
     * refresh.
     */
    public /*open*/ boolean hasHeader() {
        return false;
    }

    public /*open*/ boolean hasFooter() {
        return false;
    }

    public BaseViewHolder<T> createFooterHolder(ViewGroup parent) {
        // Returns null by default, so a subclass that turns on the footer must override this.
        return null;
    }

    public BaseViewHolder<T> createHeaderHolder(ViewGroup parent) {
        return null;
    }

    public /*open*/ int getDataItemType(int pos) {
        // The position passed in is already a list index, not an adapter position.
        return 0;
    }

    public abstract BaseViewHolder<T> createItemHolder(ViewGroup parent, int viewType);
}
