/*
 * Describes one image the picker can show, with its path, uri, id and selection flags.
 */
package com.ixletro.app;

import android.net.Uri;

public final class ImageItem {
    public String path;

    long dateAdded;

    int imageId;

    boolean selected;

    boolean checked;

    String displayName;


    Uri uri;

    public ImageItem() {
        selected = false;
        checked = false;
    }


    /**
     * Items are equal when their imageId values match, whatever their path or uri; other objects
     * fall back to identity comparison.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ImageItem) {
            return ((ImageItem) obj).imageId == imageId;
        }
        return super.equals(obj);
    }
}
