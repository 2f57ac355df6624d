/*
 * Wraps a tab view in a horizontal scroller, whose constructor asks the subclass for the view and
 * adds it as the only child.
 */
package com.ixletro.app.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Scrolls a tab group horizontally; subclasses create the group.
 */
public abstract class TabHorizontalViewGroupBase<T extends View> extends HorizontalScrollView {

	public TabHorizontalViewGroupBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// createTabView runs inside this constructor, before the subclass's field initializers, so
		// it must not rely on the subclass's own fields. HorizontalScrollView accepts only one
		// child, so subclasses cannot add another.
		addView(createTabView(context, attrs));
	}

	public abstract TabViewBase<T> createTabView(Context context, AttributeSet attr);
}
