/*
 * Logs the value of the start result from SoterManager.authenticate; any other ResultHolder type
 * fails the cast.
 */
package com.ixletro.app.password.ui.safe

import com.ixletro.app.Log2
import com.ixletro.app.ResultHolder
import com.ixletro.app.SoterCallback
import com.ixletro.app.SoterStartResult

internal object SoterStartLogger : SoterCallback<ResultHolder<Any>> {
    override fun onResult(result: ResultHolder<Any>) {
        val r = result as SoterStartResult
        Log2.log("Soter start --->${r.value}")
    }
}
