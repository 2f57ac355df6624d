package com.ixletro.app.password.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixletro.app.password.R;

/**
 * Fills CustomToolbar's four view fields from its view tree and routes back button clicks to
 * onViewClicked through a debouncing listener. It keeps the back button view so unbind can detach
 * the click listener as well as clear the fields. Binding throws on a missing id or a wrong view
 * type, and unbind works only once.
 */
public class CustomToolbar_ViewBinding implements Unbinder {
  private CustomToolbar target;

  private View viewBtnToolbarBack;

  @UiThread
  public CustomToolbar_ViewBinding(final CustomToolbar target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnToolbarBack, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btnToolbarBack, "field 'mBtnBack'", ImageView.class);
    // The view is kept so unbind can remove the click listener installed below.
    viewBtnToolbarBack = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick, which forwards
    // to the toolbar's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textToolbarTitle, "field 'mTextTitle'", TextView.class);
    target.mTextTitleCenter = Utils.findRequiredViewAsType(source, R.id.textToolbarTitleCenter, "field 'mTextTitleCenter'", TextView.class);
    target.mLineToolbar = Utils.findRequiredView(source, R.id.lineToolbar, "field 'mLineToolbar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomToolbar target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTextTitle = null;
    target.mTextTitleCenter = null;
    target.mLineToolbar = null;

    // Removing the listener drops the anonymous listener that captured target, so the button no
    // longer reaches the toolbar.
    viewBtnToolbarBack.setOnClickListener(null);
    viewBtnToolbarBack = null;
  }
}
