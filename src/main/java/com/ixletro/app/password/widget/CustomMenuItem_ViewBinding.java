/*
 * Fills the icon and text fields of a CustomMenuItem from its view tree and clears them on unbind.
 * Binding throws if either id is missing or has the wrong view type. unbind works once.
 */
package com.ixletro.app.password.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixletro.app.password.R;

public class CustomMenuItem_ViewBinding implements Unbinder
{
    private CustomMenuItem target;

    @UiThread
    public CustomMenuItem_ViewBinding(CustomMenuItem target, View source)
    {
        this.target = target;

        target.mMenuIcon = Utils.findRequiredViewAsType(source, R.id.menuIcon, "field 'mMenuIcon'", ImageView.class);
        target.mMenuText = Utils.findRequiredViewAsType(source, R.id.menuText, "field 'mMenuText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CustomMenuItem target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMenuIcon = null;
        target.mMenuText = null;
    }
}
