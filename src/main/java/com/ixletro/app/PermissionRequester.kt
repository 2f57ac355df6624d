/*
 * Wraps storage and phone-state runtime permission checks in RxJava 1 Observables that emit one
 * Boolean and then complete. Below API 23 (M), true is emitted at once. A permission that is
 * already granted also gives true. Otherwise RxPermissions asks the user, and an error during the
 * request is turned into false, so subscribers get a value instead of onError.
 */
package com.ixletro.app

import android.Manifest
import android.os.Build
import androidx.fragment.app.Fragment
import com.ixletro.app.RxPermissions
import rx.Observable

object PermissionRequester {
    fun requestStoragePermission(fragment: Fragment): Observable<Boolean> {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) Observable.just(true)
        else {
            // RxPermissions is bound to the given fragment and used both for the grant check and
            // for the request.
            val rxPermissions = RxPermissions(fragment)
            if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) Observable.just(true)
            else {
                // create runs its body for each subscription, so every subscriber starts its own
                // permission request.
                Observable.create<Boolean> { emitter ->
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe({
                        emitter.onNext(it)
                        emitter.onCompleted()
                    }, {
                        emitter.onNext(false)
                        emitter.onCompleted()
                    })
                }
            }
        }
    }

    fun requestPhoneStatePermission(
        fragment: Fragment, request: Boolean
    ): Observable<Boolean> {
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> Observable.just(true)
            else -> {
                val rxPermissions = RxPermissions(fragment)
                when {
                    rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE) -> Observable.just(true)
                    // With request false, a missing permission gives false without prompting the
                    // user; the storage method has no such option.
                    request.not() -> Observable.just(false)
                    else -> {
                        Observable.create<Boolean> { emitter ->
                            rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                                .subscribe({
                                    emitter.onNext(it)
                                    emitter.onCompleted()
                                }, {
                                    emitter.onNext(false)
                                    emitter.onCompleted()
                                })
                        }
                    }
                }
            }
        }
    }
}
