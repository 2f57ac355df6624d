package com.ixletro.app.common.widget.wheelview.adapter;

import android.content.Context;

import com.ixletro.app.AbstractWheelAdapter;

public class NumericWheelAdapter extends AbstractWheelAdapter {

	/** The default min value */
	private int minValue = 0;
	
	/** The default max value */
	private int maxValue = 9;

	/** The format string */
	private String format = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public NumericWheelAdapter(Context context) {
		super(context);
	}

	/**
	 * 获取选项个数
	 */
	@Override
	public final int getItemsCount() {
		// Both bounds are inclusive, so the defaults 0 and 9 give 10 items.
		return maxValue - minValue + 1;
	}

	/**
	 * 根据下标获取选项
	 */
	@Override
	public final CharSequence getItem(int index) {
		// An out-of-range index gives null. With min 0, index 3 gives "3", or the format applied
		// to 3.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer
					.toString(value);
		}
		return null;
	}
}
