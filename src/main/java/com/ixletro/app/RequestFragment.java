/*
 * Headless fragment that receives Android permission results and hands them to RxJava subjects
 * waiting per permission. RxPermissions stores a PublishSubject in pendingRequests before calling
 * requestPermissions with code 42; when the result arrives, each permission's subject is removed,
 * gets one Permission with the grant state and rationale flag, then completes.
 */
package com.ixletro.app;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/**
 * This {@code Fragment} is pending on top of the requester Activity/Fragment so that:
 *
 * <ul>
 * <li>We can call {@code requestPermissions()}</li>
 * <li>We can receive the result from {@code onRequestPermissionsResult()}</li>
 * <li>We can check if a permission has been granted by calling {@code Activity.checkSelfPermission}</li>
 * </ul>
 *
 */
public final class RequestFragment extends Fragment {
  /**
   * Keyed by permission name and package-private, so RxPermissions can add subjects and see
   * whether a request is already in flight.
   */
  Map<String, PublishSubject<Permission>> pendingRequests = new HashMap<>();

  private boolean debugEnabled;

  public RequestFragment() {
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps pendingRequests, and so the waiting subjects, across activity
    // recreation while the dialog is open.
    setRetainInstance(true);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only code 42, the code RxPermissions sends, is handled.
    if (requestCode != 42) {
      return;
    }

    boolean[] shouldShowRequestPermissionRationale =
            new boolean[permissions.length];
    for (int i = 0; i < permissions.length; i++) {
      String permission = permissions[i];
      // Without a host the rationale lookup is skipped and reported as false.
      shouldShowRequestPermissionRationale[i] = getHost() != null ? shouldShowRequestPermissionRationale(permission) : false;
    }

    onRequestPermissionsResult(permissions, grantResults,
            shouldShowRequestPermissionRationale);
  }

  private void onRequestPermissionsResult(String[] permissions, int[] grantResults,
                                          boolean[] shouldShowRequestPermissionRationale) {
    for (int i = 0, size = permissions.length; i < size; i++) {
      new StringBuilder("onRequestPermissionsResult  ").append(permissions[i]);
      logDebug();
      // Find the corresponding subject
      PublishSubject<Permission> subject = pendingRequests.get(permissions[i]);
      // A permission with no waiting subject ends the whole loop, so the remaining permissions of
      // this result are not emitted.
      if (subject == null) {
        // No subject found
        String tag = RxPermissions.TAG;
        return;
      }
      pendingRequests.remove(permissions[i]);
      final boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
      subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
      subject.onComplete();
    }
  }

  final void logDebug() {
    if (debugEnabled) {
      String tag = RxPermissions.TAG;
    }
  }
}
