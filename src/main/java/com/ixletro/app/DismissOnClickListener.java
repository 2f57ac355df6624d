package com.ixletro.app;

import android.app.Dialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    final ImagePicker$PhotoGrid$2 outer;
    final Dialog dialog;

    DismissOnClickListener(ImagePicker$PhotoGrid$2 outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog without sending any result.
     */
    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
