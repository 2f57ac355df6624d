/*
 * Shows a toolbar frame with a back button, left-aligned and centered title views, a bottom line
 * and optional menu items, all set up from XML attributes. The constructor inflates
 * widget_toolbar_custom, binds the views and then applies attributes; the title alignment decides
 * which title view shows. CustomMenuItem children declared in XML are collected in onFinishInflate
 * and placed right to left in onLayout. In immersive mode on API 21 and above, top padding equal
 * to the status bar height reserves space under the status bar. Status bar height and color are
 * cached in static fields shared by all instances. Back clicks go to the listener if one is set,
 * otherwise the host activity finishes.
 */
package com.ixletro.app.password.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixletro.app.DeviceUtils;
import com.ixletro.app.Log2;
import com.ixletro.app.ViewIds;
import com.ixletro.app.password.R;

import java.util.ArrayList;
import java.util.List;

public class CustomToolbar extends FrameLayout
{
    @BindView(R.id.btnToolbarBack)
    ImageView            mBtnBack;
    @BindView(R.id.textToolbarTitle)
    TextView             mTextTitle;
    @BindView(R.id.textToolbarTitleCenter)
    TextView             mTextTitleCenter;
    @BindView(R.id.lineToolbar)
    View                 mLineToolbar;
    View statusBarView;
    /**
     * Filled once in onFinishInflate. Items added later with addView are not in this list, so
     * onLayout leaves them where FrameLayout puts them.
     */
    private List<CustomMenuItem> menuItems = new ArrayList<>();
    private OnNavigateBackClickListener navigateBackListener;
    /**
     * Height of the box given to each menu item in onLayout. It comes from toolbar_height or the
     * sizeToolbar dimension.
     */
    int                          toolbarHeight;
    int                          menuMargin;
    boolean
        immerse            = false;
    /**
     * Each cache is filled by the first instance that asks and then serves every instance for the
     * life of the process, whatever its context.
     */
    private static Integer cachedStatusBarHeight;
    private static Integer cachedStatusBarColor;

    public CustomToolbar(@NonNull Context context)
    {
        this(context, null);
    }

    public CustomToolbar(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_toolbar_custom, this);

        ButterKnife.bind(this);

        TypedArray attributes = context.obtainStyledAttributes(attrs, ViewIds.Styleable.CustomToolbar);

        boolean showNavigate = attributes.getBoolean(R.styleable.CustomToolbar_toolbar_show_navigate, true);
        // INVISIBLE keeps the button's space in the layout, whereas GONE would release it.
        mBtnBack.setVisibility(showNavigate ? VISIBLE : INVISIBLE);

        String title = attributes.getString(R.styleable.CustomToolbar_toolbar_title);
        if (!TextUtils.isEmpty(title))
        {
            // setTitle writes both title views, so the text shows whichever alignment is chosen.
            setTitle(title);
        }

        boolean titleEnable = attributes.getBoolean(R.styleable.CustomToolbar_toolbar_title_enable, true);
        // 0, the default, keeps the left title and always hides the line. 1 shows the centered
        // view. 2 reuses the centered view with gravity START. Only 1 and 2 honour
        // toolbar_show_bottom_line.
        int titleAlign = attributes.getInt(R.styleable.CustomToolbar_toolbar_title_align, 0);
        boolean showBottomLine = attributes.getBoolean(R.styleable.CustomToolbar_toolbar_show_bottom_line, false);
        switch (titleAlign)
        {
            case 1:

                mTextTitleCenter.setVisibility(VISIBLE);
                mTextTitle.setVisibility(GONE);
                mLineToolbar.setVisibility(showBottomLine ? VISIBLE : GONE);
                break;

            case 2:
                // The cast requires the centered title to carry FrameLayout params; otherwise
                // construction throws ClassCastException.
                ViewGroup.LayoutParams layoutParams = mTextTitleCenter.getLayoutParams();
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.START;

                mTextTitleCenter.setVisibility(VISIBLE);
                mTextTitleCenter.setLayoutParams(layoutParams);
                mTextTitle.setVisibility(GONE);
                mLineToolbar.setVisibility(showBottomLine ? VISIBLE : GONE);
                break;

            default:
                mLineToolbar.setVisibility(GONE);
        }

        // This runs after the alignment switch, so a false titleEnable hides both titles whatever
        // the alignment chose.
        if (titleEnable)
        {
            int color = attributes.getColor(R.styleable.CustomToolbar_toolbar_title_color, Color.BLACK);
            mTextTitle.setTextColor(color);
            mTextTitleCenter.setTextColor(color);
        }
        else
        {
            // 隐藏整个 title
            mTextTitle.setVisibility(GONE);
            mTextTitleCenter.setVisibility(GONE);
        }

        int navigateIcon = attributes.getResourceId(R.styleable.CustomToolbar_toolbar_navigate_icon, 0);
        if (navigateIcon != 0)
        {
            mBtnBack.setImageResource(navigateIcon);
        }

        // Each attribute falls back to a dimension resource when it is not set in XML.
        menuMargin = attributes.getDimensionPixelOffset(R.styleable.CustomToolbar_toolbar_menu_margin, getResources().getDimensionPixelOffset(R.dimen.sizeToolbarMenuMargin));
        toolbarHeight = attributes.getDimensionPixelOffset(R.styleable.CustomToolbar_toolbar_height, getResources().getDimensionPixelOffset(R.dimen.sizeToolbar));
        // setImmerse runs last. Its padding and minimum height are then added to a view whose
        // other attributes are already applied.
        setImmerse(attributes.getBoolean(R.styleable.CustomToolbar_toolbar_immerse, false));
        attributes.recycle();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // 初始化 MenuItem 集合
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child instanceof CustomMenuItem)
            {
                menuItems.add((CustomMenuItem) child);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // FrameLayout places every child first. The loop below then moves the menu items to their
        // final positions.
        super.onLayout(changed, left, top, right, bottom);

        // Visible items are laid right to left with menuMargin before each one, in the toolbar's
        // own coordinates. For example, width 1080, margin 24 and widths 100 and 80 give spans
        // 956–1056 and 852–932.
        int start = right - left - menuMargin;
        for (int i = 0; i < menuItems.size(); i++)
        {
            CustomMenuItem item = menuItems.get(i);
            if (item.getVisibility() != GONE)
            {
                // The top is paddingTop, so in immersive mode items sit below the status bar
                // padding. The widths come from FrameLayout's own measure pass.
                item.layout(start - item.getMeasuredWidth(), getPaddingTop(), start, toolbarHeight + getPaddingTop());
                // GONE items are skipped, so they use neither width nor margin.
                start -= (item.getMeasuredWidth() + menuMargin);
            }
        }
    }

    @OnClick(R.id.btnToolbarBack)
    public void onViewClicked(View view)
    {
        // A set listener replaces the default finish entirely; the activity is then not closed
        // here.
        if (navigateBackListener != null)
        {
            navigateBackListener.onNavigateBackClick(view);
        }
        else if (getContext() instanceof Activity)
        {
            Activity activity = (Activity) getContext();
            activity.finish();
        }
    }

    public void setNavigateIcon(int resId) {
        mBtnBack.setImageResource(resId);
    }

    public void setNavigateIconTint(int tintColor) {
        ColorStateList list = ColorStateList.valueOf(tintColor);
        // ImageView.setImageTintList exists only from API 21.
        mBtnBack.setImageTintList(list);
    }

    public void setTitle(CharSequence title) {
        mTextTitle.setText(title);
        mTextTitleCenter.setText(title);
    }

    /**
     * Returns the visible title view, preferring the centered one. It returns null when both are
     * hidden, as when toolbar_title_enable is false.
     */
    public TextView getTitleTextView() {
        TextView found = null;

        if (mTextTitleCenter.getVisibility() == VISIBLE) {
            found = mTextTitleCenter;
        } else if (mTextTitle.getVisibility() == VISIBLE) {
            found = mTextTitle;
        }

        return found;
    }

    public void setTitleTextColor(int textColor) {
        mTextTitle.setTextColor(textColor);
        mTextTitleCenter.setTextColor(textColor);
    }

    public void setSupportStatusBarColor(int color) {
        // Works only when immersion is active on API 21 and above; otherwise the call does
        // nothing.
        if (!isImmerseActive()) {
            return;
        }

        Log2.log("设置statusBarColor" + (statusBarView != null));
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
    }

    public void setSupportStatusBarWrapperTransparent(boolean transparent){
        // Only applies to immersive mode on API 21 and 22
        boolean isForceImmerse = immerse && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        if (!isForceImmerse) {
            return;
        }

        Log2.log("CustomToolbar设置状态栏是否透明" + transparent);
        if (statusBarView != null) {
            // Making it opaque again restores the cached colorStatusBar resource color, not a
            // color passed earlier to setSupportStatusBarColor.
            statusBarView.setBackgroundColor(transparent
                ? Color.TRANSPARENT
                : getSupportStatusBarColor());
        }
    }

    public void setImmerse(boolean enabled)
    {
        // The flag is stored even below API 21, but padding is applied only where isImmerseActive
        // holds.
        immerse = enabled;
        if (isImmerseActive())
        {
            // setPadding replaces all four paddings, so left, right and bottom become 0. Each call
            // with immersion active adds the status bar height to the current minimum height
            // again.
            setPadding(0, getSupportStatusBarHeight(), 0, 0);
            setMinimumHeight(getMinimumHeight() + getSupportStatusBarHeight());
        }
    }

    /**
     * LOLLIPOP is API 21, the level this class requires for immersive handling.
     */
    private boolean isImmerseActive() {
        return immerse && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    protected int getSupportStatusBarColor()
    {
        if (cachedStatusBarColor == null) {
            // The color is resolved from the first caller's resources and reused by every later
            // instance.
            cachedStatusBarColor = getContext().getResources().getColor(R.color.colorStatusBar);
        }

        return cachedStatusBarColor;
    }

    public int getSupportStatusBarHeight()
    {
        if (cachedStatusBarHeight == null) {
            // Read from the device once per process and shared through the static cache.
            cachedStatusBarHeight = DeviceUtils.readStatusBarHeight(getContext());
        }
        return cachedStatusBarHeight;
    }

    public OnNavigateBackClickListener getOnNavigateBackClickListener() {
        return navigateBackListener;
    }

    public void setOnNavigateBackClickListener(OnNavigateBackClickListener l) {
        this.navigateBackListener = l;
    }

    /**
     * Receives the back button view when it is clicked. Setting a listener stops the default
     * activity finish.
     */
    public static interface OnNavigateBackClickListener {
        void onNavigateBackClick(View navigationView);
    }
}
