package com.ixletro.app;

import android.view.View;

/**
 * Told which tab of a TabViewBase was selected, and whether the user selected it.
 */
public interface SelectorChangedListener<T extends View> {
    void OnSelectorChanged(int index, T view, boolean fromUser);
}
