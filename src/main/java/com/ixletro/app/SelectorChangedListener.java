package com.ixletro.app;

import android.view.View;

/**
 * Told which tab of a TabViewBase was selected, and whether the user selected it.
 */
public interface SelectorChangedListener<T extends View> {
    void onSelectorChanged(int index, T view, boolean fromUser);
}
