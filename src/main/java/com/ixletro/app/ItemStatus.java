/*
 * Contract for item views that track header or footer status and progress, and can be reset.
 */
package com.ixletro.app;

public interface ItemStatus {
    void setIsHeaderOrFooter(boolean isHeaderOrFooter);

    void reset();

    void setProgress(float progress);
}
