/*
 * Custom view that draws one dot per ViewPager page plus a moving dot in the selected color that
 * follows the current page. Attributes or setters supply radius, margin, colors, gravity and mode;
 * setViewPager then builds the dots from those values and registers PageListener. The listener
 * writes currentPosition and positionOffset and requests layout, onLayout places every dot and the
 * moving dot from them, and onDraw paints the dots and then the moving one on top. In SOLO mode
 * the moving dot jumps on page selection; in the other modes it slides with the scroll offset.
 */
package com.ixletro.app.common.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixletro.app.ResourceIds;
import com.ixletro.app.ShapeWrapper;

import java.util.ArrayList;
import java.util.List;

public class CircleIndicator extends View {
    private final int defaultRadius = 10;
    private final int defaultMargin = 40;
    private final int defaultBackground = Color.BLUE;
    private final int defaultSelectedBackground = Color.RED;
    private final int defaultGravity = Gravity.CENTER.ordinal();
    private final int defaultMode = Mode.SOLO.ordinal();
    private List<ShapeWrapper> indicatorItems;
    private ShapeWrapper movingItem;
    private float radius;
    private float margin;
    private int backgroundColor;
    private int selectedColor;
    private Gravity gravity;
    private ViewPager viewPager;
    /**
     * One listener instance, so setViewPager can remove exactly the listener it added to the
     * previous pager.
     */
    private final PageListener pageListener = new PageListener(this);
    Mode mode = Mode.SOLO;
    /**
     * Page index and fraction of the way toward the next page, written by PageListener and read in
     * onLayout.
     */
    int currentPosition;
    float positionOffset;

    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        indicatorItems = new ArrayList<>();
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attrs nothing below runs. radius, margin and the colors stay 0, gravity stays
        // null and mode SOLO until their setters are called.
        if (attrs == null) {
            return;
        }

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CircleIndicator);
        // getDimensionPixelSize converts the dimension to whole pixels; the defaults 10 and 40 are
        // taken as raw pixels.
        radius = typedArray.getDimensionPixelSize(ResourceIds.Styleable.CircleIndicator_ci_radius, defaultRadius);
        margin = typedArray.getDimensionPixelSize(ResourceIds.Styleable.CircleIndicator_ci_margin, defaultMargin);

        backgroundColor = typedArray.getColor(ResourceIds.Styleable.CircleIndicator_ci_background, defaultBackground);
        selectedColor = typedArray.getColor(ResourceIds.Styleable.CircleIndicator_ci_selected_background, defaultSelectedBackground);

        int gravityValue = typedArray.getInt(ResourceIds.Styleable.CircleIndicator_ci_gravity, defaultGravity);
        // The int attribute is an ordinal into Gravity, so 1 gives CENTER; a value outside 0 to 2
        // throws ArrayIndexOutOfBoundsException.
        gravity = Gravity.values()[gravityValue];

        int modeValue = typedArray.getInt(ResourceIds.Styleable.CircleIndicator_ci_mode, defaultMode);
        mode = Mode.values()[modeValue];

        typedArray.recycle();
    }

    /**
     * The adapter must already be set. The page count and colors are read once here, so later
     * adapter or color changes do not alter existing dots. A later call replaces the dots and
     * moves the page listener to the new pager.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        indicatorItems.clear();
        // The moving dot starts on the pager's current page with no offset.
        currentPosition = viewPager.getCurrentItem();
        positionOffset = 0;

        for (int i = 0; i < this.viewPager.getAdapter().getCount(); i++) {
            OvalShape ovalShape = new OvalShape();
            ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
            ShapeWrapper shapeWrapper = new ShapeWrapper(shapeDrawable);
            //initialize paint (other attrs are default)
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(backgroundColor);
            paint.setAntiAlias(true);
            shapeWrapper.paint = paint;
            indicatorItems.add(shapeWrapper);
        }

        //moving item is special
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
        movingItem = new ShapeWrapper(shapeDrawable);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(selectedColor);
        paint.setAntiAlias(true);
        // The blend mode sets how the moving dot combines with dots drawn before it: SRC replaces
        // pixels, SRC_ATOP paints only where a dot already is, SRC_OVER paints over them normally.
        switch (mode) {
            case SOLO:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                break;
            case INSIDE:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                break;
            case OUTSIDE:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                break;
        }
        movingItem.paint = paint;

        this.viewPager.addOnPageChangeListener(pageListener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();

        float centerY = h * 0.5f;
        float startX = 0;
        if (indicatorItems == null) {
            throw new IllegalStateException("forget to create tabItems?");
        }
        // LEFT keeps startX at 0; any other gravity shifts the row only when it fits, and a null
        // gravity, as when no attributes were given, acts like RIGHT. Example: 3 dots, radius 10,
        // margin 40 give 3*20 + 2*40 = 140, so in a 300-pixel view CENTER starts at 80 and RIGHT
        // at 160.
        if (gravity != Gravity.LEFT) {
            float totalWidth = indicatorItems.size() * 2 * radius + (indicatorItems.size() - 1) * margin;
            if (w < totalWidth) {
                startX = 0;
            } else {
                if (gravity == Gravity.CENTER) {
                    startX = (w - totalWidth) / 2;
                } else {
                    startX = w - totalWidth;
                }
            }
        }

        for (int i = 0; i < indicatorItems.size(); i++) {
            ShapeWrapper shapeWrapper = indicatorItems.get(i);
            shapeWrapper.resize(2 * radius, 2 * radius);
            shapeWrapper.offsetY = centerY - radius;
            // Dots sit at a pitch of diameter plus margin: with radius 10 and margin 40, dot 2
            // starts 120 pixels after startX.
            shapeWrapper.offsetX = startX + i * (2 * radius + margin);
        }
        int currentPosition = this.currentPosition;
        float positionOffset = this.positionOffset;
        if (movingItem == null) {
            throw new IllegalStateException("forget to create movingItem?");
        }
        // With no pages there is no dot to copy, so the moving dot is left unsized.
        if (indicatorItems.size() == 0) {
            return;
        }
        // The moving dot takes the current dot's size and shifts by positionOffset pitches: offset
        // 0.5 with pitch 60 puts it 30 pixels right of dot currentPosition.
        ShapeWrapper currentItem = indicatorItems.get(currentPosition);
        movingItem.resize(currentItem.shapeDrawable.getShape().getWidth(), currentItem.shapeDrawable.getShape().getHeight());
        float itemPitch = 2 * radius + margin;
        movingItem.offsetX = currentItem.offsetX + itemPitch * positionOffset;
        movingItem.offsetY = currentItem.offsetY;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The moving dot is drawn last so its blend mode applies over the dots beneath it.
        for (ShapeWrapper shapeWrapper : indicatorItems) {
            drawItem(canvas, shapeWrapper);
        }
        ShapeWrapper shapeWrapper = movingItem;
        if (shapeWrapper != null) {
            drawItem(canvas, shapeWrapper);
        }
    }

    private static void drawItem(Canvas canvas, ShapeWrapper shapeWrapper) {
        // save and restore stop each dot's translate from shifting the next one.
        canvas.save();
        canvas.translate(shapeWrapper.offsetX, shapeWrapper.offsetY);
        shapeWrapper.shapeDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * The setters only store values: dots already built keep their colors and the moving dot its
     * blend mode, while radius, margin and gravity take effect at the next layout.
     */
    public void setIndicatorRadius(float radius) {
        this.radius = radius;
    }

    public void setIndicatorMargin(float margin) {
        this.margin = margin;
    }

    public void setIndicatorBackground(int background) {
        this.backgroundColor = background;
    }

    public void setIndicatorSelectedBackground(int selectedBackground) {
        this.selectedColor = selectedBackground;
    }

    public void setIndicatorLayoutGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    public void setIndicatorMode(Mode mode) {
        this.mode = mode;
    }

    public enum Mode {
        INSIDE, OUTSIDE, SOLO
    }

    public enum Gravity {
        LEFT, CENTER, RIGHT
    }

    private static final class PageListener extends ViewPager.SimpleOnPageChangeListener {
        final CircleIndicator indicator;

        PageListener(CircleIndicator indicator) {
            this.indicator = indicator;
        }

        /**
         * Outside SOLO every scroll frame moves the dot by the fractional offset, so it slides
         * between pages.
         */
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (this.indicator.mode != CircleIndicator.Mode.SOLO) {
                this.indicator.currentPosition = position;
                this.indicator.positionOffset = positionOffset;
                "onPageScrolled()".concat(String.valueOf(position)).concat(":").concat(String.valueOf(positionOffset));
                // requestLayout is needed because positions are computed in onLayout, not onDraw;
                // invalidate then repaints.
                this.indicator.requestLayout();
                this.indicator.invalidate();
            }

        }

        /**
         * In SOLO only selection updates the position, with offset 0, so the dot jumps to the
         * selected page.
         */
        public final void onPageSelected(int position) {
            super.onPageSelected(position);
            if (this.indicator.mode == CircleIndicator.Mode.SOLO) {
                this.indicator.currentPosition = position;
                this.indicator.positionOffset = 0.0F;
                "onPageScrolled()".concat(String.valueOf(position)).concat(":").concat(String.valueOf(0.0F));
                this.indicator.requestLayout();
                this.indicator.invalidate();
            }

        }
    }
}
