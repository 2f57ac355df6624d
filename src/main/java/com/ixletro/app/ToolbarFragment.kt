/*
 * Base fragment that looks up a view with id toolbar once its view exists. When one is found, its
 * navigation button posts true under the "main_drawer_toggle" tag on RxBus. Layouts without that
 * id leave toolbar null and add no listener.
 */
package com.ixletro.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.hwangjr.rxbus.RxBus
import com.ixletro.app.password.R

open class ToolbarFragment : BaseFragment() {

    private var toolbar:Toolbar?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return super.onCreateView(inflater, container, savedInstanceState)

    }

    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar?.setNavigationOnClickListener({ _ -> RxBus.get().post("main_drawer_toggle",true) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
