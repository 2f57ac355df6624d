/*
 * Tab group whose TextView children get the selected text color and background at the chosen
 * index, and the unselected ones for every other tab.
 */
package com.ixletro.app.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 选中状态变化是通用字色和背景色的控件
 * 控件的点击事件需要交给此控件来处理
 */
public class TabTextGroup extends TabViewBase<TextView> {

	public TabTextGroup(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public final boolean isTabView(View view) {
		return view instanceof TextView;
	}

	@Override
	public final void updateSelectedStyle(int index) {
		for (int i = 0; i < getCustomChildCount(); i++) {
			TextView textView = getCustomChildViewList().get(i);
			// Each pair applies only when both of its values are set, independently of the other
			// pair. A color whose int value is 0 counts as unset.
			if (selectedTextColor != 0 && unselectedTextColor != 0) {
				textView.setTextColor(i == index ? selectedTextColor : unselectedTextColor);
			}
			if (selectedBackground != null && unselectedBackground != null) {
				textView.setBackgroundDrawable(i == index ? selectedBackground : unselectedBackground);
			}
		}
	}
}
