/*
 * Shows a horizontal, centered pair of icon and label, inflated from widget_toolbar_custom_menu
 * and set up from XML attributes. The constructor binds the two views before reading attributes,
 * because every attribute step writes to those fields. CustomToolbar gathers these items from its
 * children and places them from its right edge. setText and setIcon change the content after
 * creation.
 */
package com.ixletro.app.password.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixletro.app.CommonUtils;
import com.ixletro.app.ViewIds;
import com.ixletro.app.password.R;

public class CustomMenuItem extends LinearLayout
{

    @BindView(R.id.menuIcon)
    ImageView mMenuIcon;
    @BindView(R.id.menuText)
    TextView  mMenuText;

    public CustomMenuItem(Context context)
    {
        // This and the two-argument constructor both end in the three-argument one, so every path
        // inflates, binds and applies attributes.
        this(context, null);
    }

    public CustomMenuItem(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomMenuItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children directly to the item.
        inflater.inflate(R.layout.widget_toolbar_custom_menu, this);

        // Binding has to follow inflation. The binder looks up menuIcon and menuText among the
        // inflated views and throws if either is missing.
        ButterKnife.bind(this);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        TypedArray attributes = context.obtainStyledAttributes(attrs, ViewIds.Styleable.CustomMenuItem);
        // The icon is shown unless menu_icon_visible is false.
        if (!attributes.getBoolean(R.styleable.CustomMenuItem_menu_icon_visible, true))
        {
            mMenuIcon.setVisibility(GONE);
        }

        // A resource id of 0 means the attribute is absent, so the layout's own image is kept.
        int icon = attributes.getResourceId(R.styleable.CustomMenuItem_menu_icon, 0);
        if (icon != 0)
        {
            mMenuIcon.setImageResource(icon);
        }

        String text = attributes.getString(R.styleable.CustomMenuItem_menu_text);
        // Missing or empty text hides the label with GONE, so it takes no space next to the icon.
        if (CommonUtils.isEmpty(text))
        {
            mMenuText.setVisibility(GONE);
        }
        else
        {
            mMenuText.setText(text);
        }

        int textColor = attributes.getColor(R.styleable.CustomMenuItem_menu_text_color, Color.BLACK);
        mMenuText.setTextColor(textColor);

        // The size is read as whole pixels and applied in px units, so the system font scale does
        // not change it.
        float textSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_text_middle);
        mMenuText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // The TypedArray is recycled only after the last attribute read; reading after recycle is
        // not allowed.
        attributes.recycle();
    }

    public void setText(CharSequence text)
    {
        mMenuText.setText(text);
    }

    public void setIcon(int resource) {
        mMenuIcon.setImageResource(resource);
    }

    public TextView getMenuTextView() {
        return mMenuText;
    }
}
