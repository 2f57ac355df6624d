/*
 * Binds the type icon and name views of one field row into a FieldHolder, and clears them again.
 * The constructor looks up each required view by id in the row and throws if one is missing or has
 * the wrong type. unbind nulls the holder fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.ixletro.app.password.ui.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixletro.app.password.R;

public class CategoryListActivity$ItemAdapter$ItemHolder$FieldAdapter$FieldHolder_ViewBinding implements Unbinder {
  private CategoryListActivity.ItemAdapter.ItemHolder.FieldAdapter.FieldHolder target;

  @UiThread
  public CategoryListActivity$ItemAdapter$ItemHolder$FieldAdapter$FieldHolder_ViewBinding(CategoryListActivity.ItemAdapter.ItemHolder.FieldAdapter.FieldHolder target,
      View source) {
    this.target = target;

    target.mImageType = Utils.findRequiredViewAsType(source, R.id.imageType, "field 'mImageType'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryListActivity.ItemAdapter.ItemHolder.FieldAdapter.FieldHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageType = null;
    target.mTextName = null;
  }
}
