/*
 * Wraps Android runtime permission requests as RxJava Observables. Each instance lazily finds or
 * adds a RequestFragment tagged TAG in the given FragmentManager. request and requestEach start
 * from one SIGNAL and go through requestAfter, which for each permission emits at once if it is
 * already granted or revoked by policy, and otherwise waits on a PublishSubject in the fragment's
 * pendingRequests. Permissions with no subject yet are requested together with code 42, and the
 * per-permission streams are concatenated in argument order; request then buffers them into one
 * Boolean.
 */
package com.ixletro.app;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableBuffer;
import io.reactivex.internal.operators.observable.ObservableConcatMap;
import io.reactivex.internal.operators.observable.ObservableEmpty;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.internal.util.ArrayListSupplier;
import io.reactivex.internal.util.ErrorMode;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RxPermissions {
  @FunctionalInterface
  public interface Provider<V> {
    V get();
  }

  /**
   * TAG names the fragment in the FragmentManager; SIGNAL is a placeholder item whose arrival
   * triggers a request.
   */
  static final String TAG = "atp";
  static final Object SIGNAL = new Object();

  /**
   * A Provider rather than the fragment itself, so the fragment transaction runs on first use
   * instead of in the constructor.
   */
  @VisibleForTesting
  Provider<RequestFragment> lazyFragment;

  public RxPermissions(@NonNull FragmentActivity activity) {
    this.lazyFragment = lazyHolderFor(activity.getSupportFragmentManager());
  }

  public RxPermissions(@NonNull Fragment fragment) {
    this.lazyFragment = lazyHolderFor(fragment.getChildFragmentManager());
  }

  @NonNull
  private Provider<RequestFragment> lazyHolderFor(@NonNull final FragmentManager fragmentManager) {
    return new Provider<RequestFragment>() {
      private RequestFragment fragment;

      @Override
      public RequestFragment get() {
        return getFragment();
      }

      // Synchronized so two first calls on this provider cannot both add a fragment. An existing
      // fragment with TAG is reused; commitNow adds a new one synchronously so it is attached
      // before being returned.
      private synchronized RequestFragment getFragment() {
        if (fragment == null) {
          RequestFragment requestFragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
          if (requestFragment == null) {
            requestFragment = new RequestFragment();
            fragmentManager.beginTransaction()
                    .add(requestFragment, TAG).commitNow();
          }
          fragment = requestFragment;
        }
        return fragment;
      }
    };
  }

  /**
   * Buffers exactly permissions.length results, one Permission per argument as
   * requestImplementation emits them, then emits TRUE only if every entry is granted. Example:
   * CAMERA granted and RECORD_AUDIO denied fill a buffer of two, and FALSE is emitted.
   */
  private <T> ObservableTransformer<T, Boolean> allGrantedTransformer(final String... permissions) {
    return new ObservableTransformer<T, Boolean>() {
      @Override
      public ObservableSource<Boolean> apply(Observable<T> o) {
        Observable permissionObservable = requestAfter(o, permissions);
        int count = permissions.length;
        Callable callable = ArrayListSupplier.asCallable();
        // requestAfter has already rejected an empty array, so count is at least one here.
        ObjectHelper.verifyPositive(count, "count");
        ObjectHelper.verifyPositive(count, "skip");
        ObjectHelper.requireNonNull(callable, "bufferSupplier is null");
        return RxJavaPlugins.onAssembly(new ObservableBuffer(permissionObservable, count, count, callable)).flatMap(new Function() {
          @Override
          public Object apply(Object value) throws Exception {
            List<Permission> results = (List<Permission>) value;
            // An empty buffer emits no Boolean instead of TRUE.
            if (results.isEmpty()) {
              return RxJavaPlugins.onAssembly(ObservableEmpty.INSTANCE);
            }
            for (Permission p : results) {
              if (!p.granted) {
                return Observable.just(Boolean.FALSE);
              }
            }
            return Observable.just(Boolean.TRUE);
          }
        }, Integer.MAX_VALUE);
      }
    };
  }

  /**
   * Passes each Permission through unchanged, in argument order.
   */
  private <T> ObservableTransformer<T, Permission> permissionTransformer(final String... permissions) {
    return new ObservableTransformer<T, Permission>() {
      @Override
      public ObservableSource<Permission> apply(Observable<T> o) {
        return requestAfter(o, permissions);
      }
    };
  }

  /**
   * Request permissions.
   * <p>
   * If one or several permissions have never been requested, invoke the system dialog
   * to ask for user authorization.
   * <p>
   * If a permission has already been granted or has been revoked by policy, do not ask
   * again, just emits the result.
   *
   * @param permissions the permissions to request.
   * @return Observable with {@code true} value if all permissions in argument
   * were granted or {@code false} otherwise.
   */
  public final Observable<Boolean> request(final String... permissions) {
    return Observable.just(SIGNAL)
            .compose(allGrantedTransformer(permissions));
  }

  /**
   * Request permissions.
   * <p>
   * If one or several permissions have never been requested, invoke the system dialog
   * to ask for user authorization.
   * <p>
   * If a permission has already been granted or has been revoked by policy, do not ask
   * again, just emits the result.
   *
   * @param permissions the permissions to request.
   * @return Observable with {@link Permission} value of all permissions in argument.
   */
  public final Observable<Permission> requestEach(final String... permissions) {
    return Observable.just(SIGNAL)
            .compose(permissionTransformer(permissions));
  }

  // Emits only when every permission already has a pending request, otherwise completes empty.
  private Observable<?> ensureRequested(String... permissions) {
    // Runs when request or requestEach builds its Observable, not on subscription, so the fragment
    // is looked up or added at that point.
    for (String permission : permissions) {
      if (!lazyFragment.get().pendingRequests.containsKey(permission)) {
        return RxJavaPlugins.onAssembly(ObservableEmpty.INSTANCE);
      }
    }
    return Observable.just(SIGNAL);
  }

  /**
   * Returns true if the permission is already granted.
   * <p>
   * Always true if SDK < 23.
   */
  public final boolean isGranted(String permission) {
    boolean granted = true;
    if (isMarshmallowOrLater()) {
      // The grant check goes through the host activity, so a detached fragment throws here.
      final FragmentActivity fragmentActivity = lazyFragment.get().getActivity();
      if (fragmentActivity == null) {
        throw new IllegalStateException("This fragment must be attached to an activity.");
      }
      granted =
              fragmentActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    return granted;
  }

  private static boolean isMarshmallowOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  /**
   * Merges the trigger with the result of ensureRequested and runs requestImplementation once per
   * merged item. The trigger always emits one SIGNAL and ensureRequested adds a second only when
   * every permission is already pending, so the pipeline runs once or twice. Empty or null input
   * throws IllegalArgumentException before anything is built.
   */
  private Observable requestAfter(Observable<?> trigger, final String... permissions) {
    if (permissions == null || permissions.length == 0) {
      throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
    }
    Observable<?> pending = ensureRequested(permissions);
    Observable merged;
    if (trigger == null) {
      merged = Observable.just(SIGNAL);
    } else {
      ObjectHelper.requireNonNull(trigger, "source1 is null");
      ObjectHelper.requireNonNull(pending, "source2 is null");
      // A concurrency limit of 2 subscribes to both sources together.
      merged = Observable.fromArray(new ObservableSource[]{trigger, pending}).flatMap((Function) Functions.identity(), 2);
    }
    // requestImplementation runs inside this flatMap, so no permission is checked or asked for
    // until the returned Observable is subscribed.
    return merged.flatMap(new Function() {
      @Override
      public Object apply(Object value) throws Exception {
        return requestImplementation(permissions);
      }
    }, Integer.MAX_VALUE);
  }

  /**
   * Builds one Observable per permission in argument order, then concatenates them. Granted and
   * policy-revoked permissions get an immediate result with no dialog; the rest reuse a pending
   * subject or get a new one, and only the new ones are sent to requestPermissions, all in one
   * batch.
   */
  private Observable requestImplementation(final String... permissions) {
    List<Observable<Permission>> permissionObservables =
            new ArrayList<Observable<Permission>>(permissions.length);
    List<String> unrequestedPermissions = new ArrayList<String>();

    for (String permission : permissions) {
      RequestFragment fragment = lazyFragment.get();
      "Requesting permission ".concat(String.valueOf(permission));
      fragment.logDebug();
      if (isGranted(permission)) {
        // 直接转换成授权成功
        permissionObservables.add(Observable.just(new Permission(
                permission, true, false)));
        continue;
      }

      boolean revoked = false;
      if (isMarshmallowOrLater()) {
        RequestFragment requestFragment = lazyFragment.get();
        FragmentActivity activity = requestFragment.getActivity();
        if (activity == null) {
          throw new IllegalStateException("This fragment must be attached to an activity.");
        }
        // Only checked on API 23 and later; before that revoked stays false and the permission
        // counts as granted above.
        revoked = activity.getPackageManager().isPermissionRevokedByPolicy(permission, requestFragment.getActivity().getPackageName());
      }
      if (revoked) {
        // 直接转换成授权失败
        permissionObservables.add(Observable.just(new Permission(permission, false, false)));
        continue;
      }

      // An existing subject means this permission is already being requested; sharing it avoids a
      // second dialog, and every caller receives the same result.
      PublishSubject<Permission> pps = lazyFragment.get().pendingRequests.get(permission);
      if (pps == null) {
        unrequestedPermissions.add(permission);
        pps = PublishSubject.create();
        // Registered before requestPermissions is called, so the result callback finds it.
        lazyFragment.get().pendingRequests.put(permission, pps);
      }
      permissionObservables.add(pps);
    }

    if (!unrequestedPermissions.isEmpty()) {
      String[] unrequestedPermissionsArray = unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]);
      RequestFragment requestFragment = lazyFragment.get();
      new StringBuilder("requestPermissionsFromFragment ").append(TextUtils.join(", ", unrequestedPermissionsArray));
      requestFragment.logDebug();
      Fragment fragment = lazyFragment.get();
      // A detached fragment raises IllegalStateException here, naming the fragment.
      if (fragment.getHost() == null) {
        throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
      }
      // Must match the code RequestFragment checks, or the results are ignored and the subjects
      // never emit.
      fragment.requestPermissions(unrequestedPermissionsArray, 42);
    }

    ObjectHelper.requireNonNull(permissionObservables, "source is null");
    // Equivalent to concatenating permissionObservables: each inner stream is subscribed only
    // after the previous one completes, and ErrorMode.IMMEDIATE ends the whole stream at the first
    // error.
    Observable source = RxJavaPlugins.onAssembly(new ObservableFromIterable(permissionObservables));
    int prefetch = Flowable.bufferSize();
    ObjectHelper.requireNonNull(source, "sources is null");
    ObjectHelper.verifyPositive(prefetch, "prefetch");
    return RxJavaPlugins.onAssembly(new ObservableConcatMap(source, Functions.identity(), prefetch, ErrorMode.IMMEDIATE));
  }


}
