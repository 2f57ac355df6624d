package com.ixletro.app;

/**
 * Something that is selected or not; the drag adapters answer whether dragging is enabled.
 */
public interface Selectable {
    boolean isSelected();
}
