/*
 * Reserves a gap above each row that starts a category and paints that category's header into the
 * gap, keeping one header pinned at the top. getItemOffsets and onDrawOver both index the shared
 * stores list by adapter position, so the list must follow the adapter's order. drawHeader paints
 * a bar in the category colour with the name vertically centred.
 */
package com.ixletro.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.app.password.R;
import com.ixletro.app.presentation.bean.store.Store;

import java.util.List;
import java.util.Objects;

/**
 * Draws a header with the category's name and colour above the first store of each category in
 * a list of stores grouped by category. The header of the topmost category stays at the top of
 * the list until the next one pushes it out.
 */
public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Held as given, not copied, so edits to the list show on the next layout and draw.
     */
    private final List<Store> stores;
    private final int headerHeight;
    private final int textPadding;
    private final Paint background = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickyHeaderDecoration(Context context, List<Store> stores) {
        this.stores = stores;
        headerHeight = context.getResources().getDimensionPixelOffset(R.dimen.sizeStickyHeader);
        textPadding = context.getResources().getDimensionPixelOffset(R.dimen.sizeToolbarMenuMargin);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.dimen_text_middle));
    }

    /**
     * Compares each row with the row above: for category ids 3, 3, 5 the rows at positions 0 and 2
     * start a category.
     */
    private boolean isFirstOfCategory(int position) {
        return position == 0
                || !Objects.equals(stores.get(position).getCategoryId(), stores.get(position - 1).getCategoryId());
    }

    /**
     * Rejects RecyclerView.NO_POSITION (-1), which views being removed report, and positions past
     * the end of the list.
     */
    private boolean hasStore(int position) {
        return position >= 0 && position < stores.size();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = hasStore(position) && isFirstOfCategory(position) ? headerHeight : 0;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        boolean stickyDrawn = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasStore(position)) {
                continue;
            }
            if (!stickyDrawn) {
                // The topmost row's header sticks to the top, pushed up by the next category's
                // header once that one reaches it.
                int sticky = 0;
                for (int j = i + 1; j < parent.getChildCount(); j++) {
                    int next = parent.getChildAdapterPosition(parent.getChildAt(j));
                    if (hasStore(next) && isFirstOfCategory(next)) {
                        // The next header fills next.top - headerHeight to next.top, so the pinned
                        // one touches it at next.top - 2 * headerHeight. With headerHeight 40, a
                        // top of 100 gives 20, which min holds at 0, and a top of 60 gives -20,
                        // pushing the pinned header 20 px up. With no such row visible it stays at
                        // 0.
                        sticky = Math.min(0, parent.getChildAt(j).getTop() - 2 * headerHeight);
                        break;
                    }
                }
                drawHeader(canvas, parent, stores.get(position), sticky);
                stickyDrawn = true;
            } else if (isFirstOfCategory(position)) {
                // Drawn in the gap that getItemOffsets left above this row.
                drawHeader(canvas, parent, stores.get(position), child.getTop() - headerHeight);
            }
        }
    }

    private void drawHeader(Canvas canvas, RecyclerView parent, Store store, int top) {
        background.setColor(store.getCategory().getColor());
        canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, background);
        // ascent is negative, so this centres the text: with headerHeight 40, ascent -15 and
        // descent 4, the baseline is 25.5 and the glyphs span 10.5 to 29.5.
        float baseline = top + (headerHeight - textPaint.descent() - textPaint.ascent()) / 2;
        canvas.drawText(store.getCategory().getName(), parent.getPaddingLeft() + textPadding, baseline, textPaint);
    }
}
