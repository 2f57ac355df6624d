/*
 * Toast action that takes text, which may be null, cancels the helper's previous toast and shows a
 * short new one.
 */
package com.ixletro.app

import android.widget.Toast
import rx.functions.Action1

class ShowToastText(private val helper: LoadingDialogHelper):Action1<Any?>{
    override fun call(o: Any?) {
        var id:String? = o as String?
        if (helper.toast != null) {
            helper.toast!!.cancel()           //只显示最后一个toast提示
        }
        helper.toast = Toast.makeText(helper.activity, id, Toast.LENGTH_SHORT)
        helper.toast!!.show()
    }
}
