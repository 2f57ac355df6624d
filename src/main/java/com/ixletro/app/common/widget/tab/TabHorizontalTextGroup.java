/*
 * Supplies a TabTextGroup as the tab view for TabHorizontalViewGroupBase, so the tabs are
 * TextViews whose color and background follow the selection.
 */
package com.ixletro.app.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 水平方向文件滚动的TextView控件
 *
 */
public class TabHorizontalTextGroup extends TabHorizontalViewGroupBase<TextView> {

	public TabHorizontalTextGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final TabViewBase<TextView> createTabView(Context context, AttributeSet attr) {
		return new TabTextGroup(context, attr);
	}

}
