/*
 * Vertical tab list built from a ListAdapter. setAdapter moves the data-set observer to the new
 * adapter and rebuilds. Every later change or invalidation rebuilds again: all children are
 * cleared and one tab is added per item. Every view counts as a tab and no style is applied.
 */
package com.ixletro.app.common.widget.tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 选中状态由它的状态描述器来决定 adapter.getView代码中需要将控件的点击事件处理通知此控件，
 */
public class TabListViewGroup extends TabViewBase<ViewGroup> {

	private ListAdapter adapter;

	public TabListViewGroup(Context context, AttributeSet attr) {
		super(context, attr);
		// Runs after the superclass constructor, so any orientation given in XML is replaced.
		setOrientation(VERTICAL);// 固定为竖向，无需设置
	}

	public TabListViewGroup(Context context) {
		this(context, null);
	}

	@Override
	public final boolean isTabView(View view) {
		return true;
	}

	@Override
	public final void updateSelectedStyle(int index) {

	}

	/**
	 * 控件的点击事件需要交给此adapter来处理。此方法会自动clear子控件并根据adapter重新添加子控件
	 * 实现adapter的getView方法时，调用者不需要自己再创建ViewGroup，make sure adapter.getWiew get all the click listener event !!!!!!!!!!!!!!!!!.
	 *
	 */
	public void setAdapter(ListAdapter listAdapter) {
		// A null adapter is ignored: the current adapter, observer and tabs stay as they were.
		if (listAdapter == null)
			return;
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		adapter = listAdapter;
		this.adapter.registerDataSetObserver(dataSetObserver);
		rebuildTabs();
	}

	private void rebuildTabs() {
		removeAllViews();
		if (adapter == null)
			return;
		for (int i = 0; i < adapter.getCount(); i++) {
			View itemView = adapter.getView(i, null, this);
			addView(itemView);
		}
		// Each rebuild resets the selection to 0 and notifies the listener with fromUser false.
		// With zero items, selectTab returns false and nothing is notified.
		selectTab(0, false);
	}

	private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public final void onChanged() {
			rebuildTabs();
		}

		@Override
		public final void onInvalidated() {
			rebuildTabs();
		}

	};
}
