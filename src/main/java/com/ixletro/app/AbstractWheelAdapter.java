package com.ixletro.app;

import android.content.Context;

/**
 * Base of the wheel adapters: how many items the wheel has and the text of each.
 */
public abstract class AbstractWheelAdapter {
    protected final Context context;

    protected AbstractWheelAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItem(int index);
}
