/*
 * Connects one category card's views to an ItemHolder. It fills the holder's view fields from the
 * card and routes clicks on the more button to onViewClicked. The more button is kept in a field
 * so that unbind can detach its listener. unbind also nulls the holder fields and throws if it is
 * called twice.
 */
package com.ixletro.app.password.ui.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixletro.app.password.R;

public class CategoryListActivity$ItemAdapter$ItemHolder_ViewBinding implements Unbinder {
  private CategoryListActivity.ItemAdapter.ItemHolder target;

  private View btnMore;

  @UiThread
  public CategoryListActivity$ItemAdapter$ItemHolder_ViewBinding(CategoryListActivity.ItemAdapter.ItemHolder target,
      View source) {
    this.target = target;

    View view;
    target.mLayoutTop = Utils.findRequiredView(source, R.id.layoutTop, "field 'mLayoutTop'");
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mRecyclerField = Utils.findRequiredViewAsType(source, R.id.recyclerField, "field 'mRecyclerField'", RecyclerView.class);
    target.mBtnSort = Utils.findRequiredView(source, R.id.btnSort, "field 'mBtnSort'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    // The string names the target method in the error raised when the button is missing.
    view = Utils.findRequiredView(source, R.id.btnMore, "method 'onViewClicked'");
    btnMore = view;
    // DebouncingOnClickListener ignores extra clicks that arrive before its posted re-enable runs,
    // so a quick double tap on the more button is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryListActivity.ItemAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutTop = null;
    target.mTextName = null;
    target.mRecyclerField = null;
    target.mBtnSort = null;
    target.mIcon = null;

    // Removing the listener also drops its reference to the holder.
    btnMore.setOnClickListener(null);
    btnMore = null;
  }
}
