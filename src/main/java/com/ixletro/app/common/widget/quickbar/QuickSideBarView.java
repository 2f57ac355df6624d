/*
 * Draws a vertical index of strings, by default a resource array, in rows of equal height centred
 * in the view, and lets a touch pick one row. The constructor reads default colours and sizes, and
 * XML attributes override them. onMeasure computes topOffset from the measured height, and both
 * onDraw and dispatchTouchEvent use it to map between row index and y. The selected row is drawn
 * bold in the selected size and colour. Touch or setChoose sets the selection, and a release or
 * cancel clears it.
 */
package com.ixletro.app.common.widget.quickbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixletro.app.ResourceIds;
import com.ixletro.app.OnQuickSideBarTouchListener;

import java.util.Arrays;
import java.util.List;

public class QuickSideBarView extends View {

    private float textSize;
    private float selectedTextSize;
    private float itemHeight;
    private List<String> letters;
    private int normalColor;
    private int selectedColor;
    /**
     * -1 means no row is selected; any other value lies in 0 to letters.size() - 1.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private Rect textBounds = new Rect();
    private int width;
    private int height;
    /**
     * Empty space above the first row; for example, height 600 with 26 rows of 20 gives (600 -
     * 520) / 2 = 40. It is negative when the rows do not fit.
     */
    private float topOffset;

    private OnQuickSideBarTouchListener onQuickSideBarTouchListener;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        letters = Arrays.asList(context.getResources().getStringArray(ResourceIds.ArrayRes.quickSideBarLetters));
        // Both colours default to black, so without attributes the selected row differs only in
        // size and boldness.
        normalColor = context.getResources().getColor(android.R.color.black);
        selectedColor = context.getResources().getColor(android.R.color.black);
        textSize = context.getResources().getDimensionPixelSize(ResourceIds.DimenRes.text_10_0);
        selectedTextSize = context.getResources().getDimensionPixelSize(ResourceIds.DimenRes.text_15_0);
        // Read as a float with getDimension, while the two text sizes are rounded to whole pixels.
        itemHeight = context.getResources().getDimension(ResourceIds.DimenRes.text_20_0);

        //自定义属性
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.PlusStyleable.QuickSideBarView);
            normalColor = typedArray.getColor(ResourceIds.PlusStyleable.QuickSideBarView_sidebarTextColor, normalColor);
            selectedColor = typedArray.getColor(ResourceIds.PlusStyleable.QuickSideBarView_sidebarTextColorChoose, selectedColor);
            textSize = typedArray.getDimension(ResourceIds.PlusStyleable.QuickSideBarView_sidebarTextSize, textSize);
            selectedTextSize = typedArray.getDimension(ResourceIds.PlusStyleable.QuickSideBarView_sidebarTextSizeChoose, selectedTextSize);
            itemHeight = typedArray.getDimension(ResourceIds.PlusStyleable.QuickSideBarView_sidebarItemHeight, itemHeight);
            typedArray.recycle();
        }
    }

    //抗锯齿
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < letters.size(); i++) {
            // Every paint setting is reapplied for each row because reset at the end of the row
            // clears them, so bold and the larger size never carry over from the selected row.
            paint.setColor(normalColor);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            if (i == selectedIndex) {
                paint.setColor(selectedColor);
                paint.setFakeBoldText(true);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setTextSize(selectedTextSize);
            }
            paint.getTextBounds(letters.get(i), 0, letters.get(i).length(), textBounds);
            // Half the width, with centred text alignment, puts each string in the middle of the
            // bar.
            float x = (int) (width * 0.5);
            // The baseline is the row top plus half of the row height plus the text height; for
            // example, i = 2, itemHeight 20, text height 10 and topOffset 40 give 40 + 15 + 40 =
            // 95.
            float y = i * itemHeight + (int) ((itemHeight + textBounds.height()) * 0.5) + topOffset;
            canvas.drawText(letters.get(i), x, y, paint);
            paint.reset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();

        // Depends on letters being set before measure; setLetters requests a new layout so this is
        // recomputed.
        topOffset = ((height - itemHeight * letters.size()) / 2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = selectedIndex;
        // Maps y back to a row; for example, y = 95 with topOffset 40 and itemHeight 20 gives 55 /
        // 20 = 2.75, truncated to 2. Because the cast truncates toward zero, a touch less than one
        // row above the first row also gives 0.
        final int selectedIndex = (int) ((y - topOffset) / itemHeight);
        switch (action) {
            // A release or a cancel clears the selection.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.selectedIndex = -1;
                invalidate();
                break;

            default:
                // Redraws only when the row under the finger changes; a row outside the list keeps
                // the previous selection but still triggers a redraw.
                if (oldSelected != selectedIndex) {
                    if (selectedIndex >= 0 && selectedIndex < letters.size()) {
                        this.selectedIndex = selectedIndex;
                        if (onQuickSideBarTouchListener != null) {
                            Rect bounds = new Rect();
                            paint.getTextBounds(letters.get(this.selectedIndex), 0, letters.get(this.selectedIndex).length(), bounds);
                        }
                    }
                    invalidate();
                }
        }

        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    public OnQuickSideBarTouchListener getListener() {
        return onQuickSideBarTouchListener;
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener onQuickSideBarTouchListener) {
        this.onQuickSideBarTouchListener = onQuickSideBarTouchListener;
    }

    public List<String> getLetters() {
        return letters;
    }

    /**
     * The new measure that this asks for centres the new letter count; selectedIndex is not reset.
     */
    public void setLetters(List<String> letters) {
        this.letters = letters;
        requestLayout();
        invalidate();
    }

    /**
     * Strings not in the list are ignored, and for a duplicate entry the first match is selected.
     */
    public void setChoose(String choose) {
        if (letters.contains(choose)) {
            selectedIndex = letters.indexOf(choose);
            invalidate();
        }
    }
}
