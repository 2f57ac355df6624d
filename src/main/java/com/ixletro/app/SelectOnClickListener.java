/*
 * Click handler that sends the photo shown in the browser as a one-item album result, then closes
 * the dialog.
 */
package com.ixletro.app;

import android.app.Dialog;
import android.view.View;

import cn.ixletro.plus.emoji.image.broswer.ImageBrowserView;

import java.util.ArrayList;
import java.util.Collections;

final class SelectOnClickListener implements View.OnClickListener {
    final ImagePicker.PhotoGrid.Preview preview;
    final ImageBrowserView browser;
    final Dialog dialog;

    SelectOnClickListener(ImagePicker.PhotoGrid.Preview preview, ImageBrowserView browser, Dialog dialog) {
        this.preview = preview;
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A result is sent only when a listener is set, but the dialog closes either way; the
        // browser's position indexes the grid's photos, so both must keep the same order.
        if (this.preview.grid.picker.resultListener != null) {
            this.preview.grid.picker.resultListener.onResult(ImagePicker.Source.Album, new ArrayList<>(Collections.singletonList(this.preview.grid.photos.get(this.browser.getCurrentPosition()).path)));
        }
        this.dialog.dismiss();
    }
}
