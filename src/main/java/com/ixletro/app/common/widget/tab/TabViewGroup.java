/*
 * Tab group in which every ViewGroup child is a tab and selection changes no style beyond
 * setSelected from TabViewBase.
 */
package com.ixletro.app.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TabViewGroup extends TabViewBase<ViewGroup> {

	public TabViewGroup(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public final boolean isTabView(View view) {
		return view instanceof ViewGroup;
	}

	@Override
	public final void updateSelectedStyle(int index) {

	}

}
