/*
 * Logs each Soter authentication result's value; the cast throws for any ResultHolder that is not
 * a SoterAuthResult.
 */
package com.ixletro.app.password.ui.safe

import com.ixletro.app.Log2
import com.ixletro.app.ResultHolder
import com.ixletro.app.SoterAuthResult
import com.ixletro.app.SoterCallback

internal object SoterResultLogger : SoterCallback<ResultHolder<Any>> {
    override fun onResult(result: ResultHolder<Any>) {
        val r = result as SoterAuthResult
        Log2.log("Soter--->${r.value}")
    }
}
