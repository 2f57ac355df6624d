/*
 * Rx callback that ignores its value, used where onNext is required.
 */
package com.ixletro.app.password.ui.base

import rx.functions.Action1

internal object NoOpAction : Action1<Any> {
    override fun call(t: Any) {
    }

}
