/*
 * Exposes the common MessageDialog and its Builder under this package. The Builder always passes
 * the byte 0 as the parent builder's second argument.
 */
package com.ixletro.app.password.widget.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

public class MessageDialog extends com.ixletro.app.common.widget.dialog.MessageDialog {

    protected MessageDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder extends com.ixletro.app.common.widget.dialog.MessageDialog.Builder {

        public Builder(@NonNull Context context) {
            super(context, (byte) 0);
        }
    }
}
