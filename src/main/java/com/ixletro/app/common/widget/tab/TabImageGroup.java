/*
 * Tab group whose ImageView children take the selected background at the chosen index and the
 * unselected one everywhere else. Children of other types stay in the layout but are not tabs.
 */
package com.ixletro.app.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 选中状态变化是通用背景色的控件
 * 控件的点击事件需要交给此控件来处理
 *
 */
public class TabImageGroup extends TabViewBase<ImageView> {

	public TabImageGroup(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public final boolean isTabView(View view) {
		return view instanceof ImageView;
	}

	@Override
	public final void updateSelectedStyle(int index) {
		for (int i = 0; i < getCustomChildCount(); i++) {
			// Nothing changes unless both backgrounds are set, either from XML or through the
			// public fields.
			if (selectedBackground != null && unselectedBackground != null) {
				ImageView imageView = getCustomChildViewList().get(i);
				imageView.setBackgroundDrawable(i == index ? selectedBackground : unselectedBackground);
			}
		}
	}

}
