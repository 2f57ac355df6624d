package com.ixletro.app;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public final class KeyboardUtils {

    /**
     * Where the bitmap shows when drawn centred inside the view, shrunk to fit but never enlarged.
     */
    public static Rect getImageBounds(Bitmap bitmap, View view) {
        float scale = Math.min(1f, Math.min((float) view.getWidth() / bitmap.getWidth(),
                (float) view.getHeight() / bitmap.getHeight()));
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = (view.getWidth() - width) / 2;
        int top = (view.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
