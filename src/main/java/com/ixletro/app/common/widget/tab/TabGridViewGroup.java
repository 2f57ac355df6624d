/*
 * Hosts a GridView built from the same attributes and registers one tab per adapter item. Every
 * view counts as a tab and no selection style is applied, so items see selection only through
 * setSelected and the listener in TabViewBase.
 */
package com.ixletro.app.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class TabGridViewGroup extends TabViewBase<ViewGroup> {
	private GridView gridView;
	private ListAdapter adapter;

	public TabGridViewGroup(Context context, AttributeSet attr) {
		super(context, attr);
		gridView = new GridView(context, attr);
	}

	@Override
	public final boolean isTabView(View view) {
		return true;
	}

	@Override
	public final void updateSelectedStyle(int index) {

	}

	/**
	 * 控件的点击事件需要交给此adapter来处理。此方法会自动clear子控件并添加gridView
	 * 实现adapter的getView方法时，调用者不需要自己再创建ViewGroup，make sure adapter.getWiew get all the click listener event !!!!!!!!!!!!!!!!!.
	 *
	 */
	public void setAdapter(ListAdapter listAdapter) {
		// Runs before the null check, so a null adapter leaves the group empty instead of keeping
		// the old grid.
		removeAllViews();
		if (listAdapter == null)
			return;
		adapter = listAdapter;
		gridView.setAdapter(adapter);
		// This addView overload is not the overridden one-argument method, so the grid itself
		// never becomes a tab.
		this.addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		for (int i = 0; i < adapter.getCount(); i++) {
			ViewGroup view = (ViewGroup) adapter.getView(i, null, this);
			this.addTab(view);
		}
		selectTab(0, false);
	}
}
