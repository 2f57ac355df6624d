package com.ixletro.app.password.ui.base

import com.ixletro.app.ResultObserver

/**
 * Serves as onError; an argument that is not a Throwable throws ClassCastException.
 */
internal object ErrorLogger : ResultObserver<Any> {

    override fun call(t: Any) {
        (t as Throwable).printStackTrace()
    }

}
