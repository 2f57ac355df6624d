/*
 * AlertDialog and builder using the message dialog style. The byte argument only selects the
 * overload, picking R.style.APP_Dialog_Message, while the one-argument Builder uses the
 * ResourceIds style.
 */
package com.ixletro.app.common.widget.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ixletro.app.ResourceIds;
import com.ixletro.app.password.R;

public class MessageDialog extends AlertDialog {
    protected MessageDialog(@NonNull Context context) {
        super(context, R.style.APP_Dialog_Message);
    }


    public static class Builder extends AlertDialog.Builder {

        public Builder(@NonNull Context context) {
            super(context, ResourceIds.Style.Joy_Widget_Dialog_Message);
        }


        public Builder(@NonNull Context context, byte i) {
            super(context, R.style.APP_Dialog_Message);
        }
    }
}
