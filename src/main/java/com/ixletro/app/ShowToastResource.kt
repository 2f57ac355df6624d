/*
 * Toast action that takes a string resource id, cancels the helper's previous toast and shows a
 * short new one.
 */
package com.ixletro.app

import android.widget.Toast
import rx.functions.Action1

class ShowToastResource(private val helper: LoadingDialogHelper):Action1<Any?>{
    override fun call(o: Any?) {
        var id = o as Int
        if (helper.toast != null) {
            helper.toast!!.cancel()           //只显示最后一个toast提示
        }
        helper.toast = Toast.makeText(helper.activity, id, Toast.LENGTH_SHORT)
        helper.toast!!.show()
    }
}
