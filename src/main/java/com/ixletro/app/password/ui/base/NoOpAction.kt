package com.ixletro.app.password.ui.base

import com.ixletro.app.ResultObserver

/**
 * Serves as onNext for the exit timer; emitted values are ignored.
 */
internal object NoOpAction : ResultObserver<Any> {
    override fun call(t: Any) {
    }

}
