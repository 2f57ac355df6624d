/*
 * Bottom sheet that lists installed apps as single-choice radio rows and reports the chosen one.
 * The constructor inflates the layout and attaches ItemAdapter. Each show reloads the app list,
 * then preselects the app that AppHelper.findProxyApp matches for keyword. Tapping a row moves the
 * adapter's selectedIndex, and the save button passes that row's ProxyApp, or null when nothing is
 * selected, to onAppSelected before dismissing. Set keyword before show for the preselection to
 * apply.
 */
package com.ixletro.app.password.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletro.app.AppHelper
import com.ixletro.app.BaseViewHolder
import io.reactivex.functions.Consumer
import com.ixletro.app.common.widget.dialog.BottomSheetDialog
import com.ixletro.app.common.widget.recyclerview.adapter.AdapterPlus
import com.ixletro.app.password.R
import com.ixletro.app.presentation.bean.store.ProxyApp

open class ChooseAppDialog(context: Context) : BottomSheetDialog(context) {
    lateinit var adapter: ItemAdapter
    /**
     * Lookup text for preselection, read when the app list arrives rather than at construction.
     */
    var keyword: String? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_app, null)
        setContentView(rootView)
        resetDragLock()
        adapter = ItemAdapter(context)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        rootView.findViewById<View>(R.id.btnSave)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A selectedIndex of -1 means no row was picked, so subclasses receive null.
                onAppSelected(if (adapter.selectedIndex >= 0) adapter.getList().get(adapter.selectedIndex)
 else null)
                dismiss()
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun show() {
        super.show()
        AppHelper.listInstalledApps(getContext())
            .subscribe(object : Consumer<List<ProxyApp>> {
                override fun accept(data: List<ProxyApp>) {
                    adapter.addAll(data, false)
                    val app = AppHelper.findProxyApp(context, keyword)
                    if (app != null) {
                        // indexOf compares by equals, so an app missing from the list gives -1,
                        // which clears the selection.
                        adapter.selectIndex(adapter.getList().indexOf(app))
                    }
                }
            }, ErrorLogger)
    }

    open fun onAppSelected(app: ProxyApp?) {}

    /**
     * Load errors are printed and otherwise ignored.
     */
    object ErrorLogger : Consumer<Throwable> {
        override fun accept(data: Throwable) {
            (data as java.lang.Throwable).printStackTrace()
        }
    }

    class ItemAdapter(context: Context) : AdapterPlus<ProxyApp>(context) {
        /**
         * -1 means no selection; it changes only through selectIndex.
         */
        var selectedIndex: Int = -1
            private set

        override fun createHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<ProxyApp> {
            val view = createView(R.layout.item_proxy_app, parent)
            return ItemHolder(view)
        }
        
        fun selectIndex(index: Int) {
            // Skips the full rebind when the already selected row is tapped again.
            if (selectedIndex == index) return
            this.selectedIndex = index
            // A full rebind is needed so the previously checked row also redraws unchecked; moving
            // from row 2 to row 5 rebinds both.
            notifyDataSetChanged()
        }
        
        inner class ItemHolder(itemView: View) : BaseViewHolder<ProxyApp>(itemView) {
            private val textApp: TextView
            private val imageView: ImageView
            private val checkBox: RadioButton
            
            init {
                textApp = itemView.findViewById(R.id.textApp)!!
                imageView = itemView.findViewById(R.id.imageApp)!!
                checkBox = itemView.findViewById(R.id.checkbox)!!
                val btnSelect = itemView.findViewById<View>(R.id.btnSelect)!!
                btnSelect.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // getAdapterPosition can be NO_POSITION (-1) while the adapter is
                        // updating, which would clear the selection.
                        selectIndex(getAdapterPosition())
                    }
                })
            }
            
            override fun bindData(position: Int, data: ProxyApp?) {
                textApp.setText(data?.name)
                imageView.setImageDrawable(data?.icon)
                // The checked state comes only from selectedIndex, so recycled rows never keep a
                // stale check.
                checkBox.setChecked(position == selectedIndex)
            }
        }
    }
}
