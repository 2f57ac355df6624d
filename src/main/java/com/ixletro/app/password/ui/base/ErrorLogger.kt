/*
 * Rx callback that prints the stack trace of the Throwable it receives.
 */
package com.ixletro.app.password.ui.base

import rx.functions.Action1

internal object ErrorLogger : Action1<Any> {

    override fun call(t: Any) {
        (t as java.lang.Throwable).printStackTrace()
    }

}
