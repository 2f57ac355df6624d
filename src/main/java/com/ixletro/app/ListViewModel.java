package com.ixletro.app;

import android.app.Application;

import androidx.annotation.NonNull;

public abstract class ListViewModel<T> extends BaseViewModel<T> {

  public ListViewModel(final @NonNull Application application) {
    super(application);
  }

  /**
   * Subclasses load the item with this id.
   */
  public abstract void loadById(final int id);

}
