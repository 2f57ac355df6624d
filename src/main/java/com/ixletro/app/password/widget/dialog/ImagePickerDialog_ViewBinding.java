/*
 * Connects the dialog's three buttons to its click handlers when ButterKnife.bind runs, and
 * removes those connections in unbind. Camera and album both call onViewClicked with the clicked
 * view, which tells them apart by id, while cancel calls onCloseClick.
 */
package com.ixletro.app.password.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixletro.app.password.R;

public class ImagePickerDialog_ViewBinding implements Unbinder {
  private ImagePickerDialog target;

  /**
   * These views are kept only so unbind can clear their listeners.
   */
  private View btnCameraView;

  private View btnAlbumView;

  private View btnCancelView;

  @UiThread
  public ImagePickerDialog_ViewBinding(ImagePickerDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the string names the bound
    // handler in that error.
    view = Utils.findRequiredView(source, R.id.btnCamera, "method 'onViewClicked'");
    btnCameraView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap cannot start two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAlbum, "method 'onViewClicked'");
    btnAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCloseClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnAlbumView.setOnClickListener(null);
    btnAlbumView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
