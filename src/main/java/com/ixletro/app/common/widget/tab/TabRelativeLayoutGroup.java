/*
 * Tab group whose RelativeLayout children are the tabs. No style is applied on selection, so the
 * children must show it through their own state-dependent drawables, which react to setSelected
 * from TabViewBase. Children of other types are not tabs.
 */
package com.ixletro.app.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 继承与RelativeLayout的控件，选中状态由它的状态描述器来决定
 * 控件的点击事件需要交给此控件来处理
 * 
 */
public class TabRelativeLayoutGroup extends TabViewBase<RelativeLayout> {

	public TabRelativeLayoutGroup(Context context) {
		super(context);
	}

	public TabRelativeLayoutGroup(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public TabRelativeLayoutGroup(Context context, AttributeSet attr, int defStyleInt) {
		super(context, attr, defStyleInt);
	}

	@Override
	public final boolean isTabView(View view) {
		return view instanceof RelativeLayout;
	}

	@Override
	public final void updateSelectedStyle(int index) {

	}

}
