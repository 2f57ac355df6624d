package com.ixletro.app;

import android.app.Application;

import androidx.annotation.NonNull;

public abstract class ListViewModel<T> extends BaseViewModel<T> {

  public ListViewModel(final @NonNull Application application) {
    super(application);
  }

  /**
   * Subclasses react to the list position the user selected.
   */
  public abstract void onIndexSelected(final int index);

}
