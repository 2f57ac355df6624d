/*
 * LinearLayout base whose qualifying children act as tabs. Tabs are kept in a separate list filled
 * through inflation, addView(View) or addTab, and each gets a click listener that calls selectTab
 * with fromUser true. selectTab is the one path that changes selection: it stores the index, lets
 * the subclass restyle, sets each tab's selected state, then notifies the listener and view pager.
 */
package com.ixletro.app.common.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixletro.app.ResourceIds;
import com.ixletro.app.SelectorChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab控件基类，用于实现控件被点击后，执行SelectorChangedListener.onSelectorChanged方法
 * 此控件不知道自身有那些状态，所以控件的状态必须全部手动管理
 */
public abstract class TabViewBase<T extends View> extends LinearLayout {

	/**
	 * Zero marks a text color as unset, and subclasses skip color changes while either color holds
	 * it.
	 */
	private static final int INVALID_COLOR = 0;

	private SelectorChangedListener<T> selectorChangedListener;
	private int selectedIndex = 0;
	public Drawable selectedBackground, unselectedBackground;
	public int selectedTextColor = INVALID_COLOR;
	public int unselectedTextColor = INVALID_COLOR;
	private List<T> childViewList = new ArrayList<T>();

	private ViewPager viewPager;

	public TabViewBase(Context context) {
		this(context, null);
	}

	public TabViewBase(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public TabViewBase(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		// Only attributes present in XML override the defaults, so missing backgrounds stay null
		// and missing colors stay INVALID_COLOR.
		TypedArray typedArray = context.obtainStyledAttributes(attr, ResourceIds.Styleable.TabViewBase);
		if (typedArray.hasValue(ResourceIds.Styleable.TabViewBase_SelectedBackground)) {
			selectedBackground = typedArray.getDrawable(ResourceIds.Styleable.TabViewBase_SelectedBackground);
		}
		if (typedArray.hasValue(ResourceIds.Styleable.TabViewBase_UnSelectedBackground)) {
			unselectedBackground = typedArray.getDrawable(ResourceIds.Styleable.TabViewBase_UnSelectedBackground);
		}
		if (typedArray.hasValue(ResourceIds.Styleable.TabViewBase_SelectedTextColor)) {
			selectedTextColor = typedArray.getInteger(ResourceIds.Styleable.TabViewBase_SelectedTextColor, getResources().getColor(android.R.color.black));
		}
		if (typedArray.hasValue(ResourceIds.Styleable.TabViewBase_UnSelectTextColor)) {
			unselectedTextColor = typedArray.getInteger(ResourceIds.Styleable.TabViewBase_UnSelectTextColor, getResources().getColor(android.R.color.black));
		}
		typedArray.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children that fail isTabView stay laid out but are not tabs. The first tab is then
		// selected with fromUser false, which still calls the listener if one is set.
		if (getChildCount() > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i);
				if (isTabView(view)) {
					addTab((T) view);
				}
			}
			selectTab(0, false);
		}
	}

	/**
	 * 判断View是否是TabView。
	 * 在inflater自定义View时会调用addView方法，必须判断此View是否是TabView。如果不是，将被忽略
	 *
	 * @param view
	 * @return 此View是否是TabView
	 */
	public abstract boolean isTabView(View view);

	/**
	 * 根据index更新ViewGroup的选中下标
	 *
	 * @param index
	 */
	public abstract void updateSelectedStyle(int index);

	public void setOnSelectorChangedListener(SelectorChangedListener<T> listener) {
		selectorChangedListener = listener;
	}

	/**
	 * 选择当前控件，并触发SelectorChangedListener.onSelectorChanged
	 *
	 * @param index
	 * @param fromUser
	 *            回调的fromUser参数
	 */
	public final boolean selectTab(int index, boolean fromUser) {
		boolean result = true;
		// A negative index clears the selected state on every tab and stores -1. It does not
		// restyle or notify, and it returns true.
		if (index < 0) {
			for (int i = 0; i < getCustomChildViewList().size(); i++) {
				getCustomChildViewList().get(i).setSelected(false);
			}
			selectedIndex = -1;
		} else {
			// Example: with 3 tabs, selectTab(2, true) selects the last tab and returns true.
			// selectTab(3, true) returns false and leaves the previous selection untouched.
			if (getCustomChildViewList().size() > index) {
				selectedIndex = index;
				updateSelectedStyle(index);
				for (int i = 0; i < getCustomChildViewList().size(); i++) {
					getCustomChildViewList().get(i).setSelected(i == index);
				}
				// 如果有绑定listener，则通知
				if (selectorChangedListener != null) {
					selectorChangedListener.onSelectorChanged(index, getCustomChildViewList().get(index), fromUser);
				}
				if (viewPager != null) {
					// The second argument is smooth scrolling, so only user clicks animate the
					// pager.
					viewPager.setCurrentItem(index, fromUser);
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	public int getSelected() {
		return this.selectedIndex;
	}

	public int getCustomChildCount() {
		return childViewList.size();
	}

	/**
	 * The given list is used as is, so later addTab and removeAllViews change it. Click listeners
	 * are bound only when addTab runs.
	 */
	public void setCustomChildViewList(List<T> list) {
		this.childViewList = list;
	}

	/**
	 * 建议由userer线程调用，其他线程调用会有状态同步问题
	 *
	 * @param childView
	 */
	public final void addTab(T childView) {
		childViewList.add(childView);
		// Rebinding every tab on each add keeps each listener's captured index equal to that tab's
		// position in the list.
		bindClickListeners();
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		// Keeps the tab list in step with the children, while selectedIndex keeps its old value.
		childViewList.clear();
	}

	@Override
	public void addView(View view) {
		// Only this one-argument overload registers tabs; other addView overloads add the view to
		// the layout alone.
		super.addView(view);
		if (this.isTabView(view)) {
			this.addTab((T) view);
		}
	}

	private void bindClickListeners() {
		for (int i = 0; i < childViewList.size(); i++) {
			final int index = i;
			childViewList.get(index).setOnClickListener((view) -> this.onTabClicked(index, view));
		}

	}

	private void onTabClicked(int index, View view) {
		this.selectTab(index, true);
	}

	public List<T> getCustomChildViewList() {
		return childViewList;
	}
}
