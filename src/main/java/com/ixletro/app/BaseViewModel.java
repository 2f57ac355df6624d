/*
 * Holds two LiveData streams per view model: a data value of type T and an OptionResult status.
 * Screens subscribe with observeData and observeStatus, and subclasses push data through postData.
 * The RxJava Consumers from successAction, statusAction and errorAction post an empty, coded or
 * failure status when they run. Both streams are set with setValue, so values must be posted on
 * the main thread, which means Rx chains need to deliver there before these consumers run.
 */
package com.ixletro.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import io.reactivex.functions.Consumer;

public abstract class BaseViewModel<T> extends AndroidViewModel {

  private MutableLiveData<T> dataLiveData = new MutableLiveData<>();
  private MutableLiveData<OptionResult> statusLiveData = new MutableLiveData<>();

  public BaseViewModel(final @NonNull Application application) {
    super(application);
  }

  public final void observeData(final LifecycleOwner owner, final Observer<T> observer) {
    dataLiveData.observe(owner, observer);
  }

  public final void observeStatus(final LifecycleOwner owner, final Observer<OptionResult> observer) {
    statusLiveData.observe(owner, observer);
  }

  public void postData(final T data) {
    dataLiveData.setValue(data);
  }

  protected final void postStatus(final OptionResult result) {
    statusLiveData.setValue(result);
  }

  private void postSuccess(final Object result) throws Exception {
    postStatus(OptionResult.empty());
  }

  /**
   * The consumer ignores the emitted item, so observers learn only that the call succeeded,
   * through OptionResult.empty().
   */
  protected final <X> Consumer<X> successAction() {
    return this::postSuccess;
  }

  private void postStatusCode(final int code, final Object result) throws Exception {
    postStatus(new OptionResult(code));
  }

  /**
   * The code is captured when the consumer is built; the emitted value is dropped, and only the
   * code reaches observers.
   */
  protected final <X> Consumer<X> statusAction(final int code) {
    return o -> postStatusCode(code, o);
  }

  /**
   * Only the throwable's message is carried, and getMessage may be null, which is passed on as is.
   */
  private void postError(final Throwable t) throws Exception {
    postStatus(OptionResult.failure(t.getMessage()));
  }

  protected final Consumer<? super Throwable> errorAction() {
    return this::postError;
  }

  protected static DataService getDataService() {
    return DataRepository.Companion.getInstance();
  }

  protected final String getString(final int resId) {
    return getApplication().getString(resId);
  }
}
