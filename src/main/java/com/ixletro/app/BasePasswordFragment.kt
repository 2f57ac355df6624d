/*
 * Gives password screens an overridable verify-error hook and one way to post the verify-success
 * event on RxBus.
 */
package com.ixletro.app

import com.hwangjr.rxbus.RxBus

open class BasePasswordFragment : BaseFragment() {

    open protected fun onVerifyError() {}

    companion object {
        const val VERIFY_SUCCESS_TAG = "verify_success"
        @JvmStatic
        protected fun notifyVerifySuccess() {
            RxBus.get().post(VERIFY_SUCCESS_TAG, "1")
        }
    }
}
