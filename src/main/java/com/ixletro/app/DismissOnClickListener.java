/*
 * Click handler that dismisses the dialog it was built with, closing it without reporting any
 * selection.
 */
package com.ixletro.app;

import android.app.Dialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    final ImagePicker.PhotoGrid.Preview preview;
    final Dialog dialog;

    DismissOnClickListener(ImagePicker.PhotoGrid.Preview preview, Dialog dialog) {
        this.preview = preview;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
