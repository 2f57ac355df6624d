/*
 * Reports Rx stream errors by printing each throwable's stack trace.
 */
package com.ixletro.app.password.ui.store

import io.reactivex.functions.Consumer

internal object ErrorPrinter: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        (t as java.lang.Throwable).printStackTrace();
    }
}
