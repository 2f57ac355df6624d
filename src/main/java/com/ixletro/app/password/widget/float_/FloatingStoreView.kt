/*
 * Shows a floating list of a store's entries with exit and cancel buttons, and reports each choice
 * to a listener assigned from outside. In init the view inflates its layout, wires both buttons,
 * attaches the adapter and subscribes to FloatingBallManager.loadStore(). It then fills the title
 * and the list from what that source emits.
 */
package com.ixletro.app.password.widget.float_

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletro.app.BaseViewHolder
import com.ixletro.app.FloatingBallManager
import com.ixletro.app.common.widget.recyclerview.adapter.AdapterPlus
import com.ixletro.app.password.R
import com.ixletro.app.presentation.bean.store.Entry

class FloatingStoreView(context: Context) : FrameLayout(context) {
    /**
     * Read at click time, so it can be assigned after construction; clicks made while it is null
     * are dropped.
     */
    var clickListener: StoreCallbacks.Listener? = null

    var adapter: EntryAdapter? = null

    init {
        inflate(context, R.layout.widget_floating_store_list, this)
        findViewById<View>(R.id.btnExit)!!.setOnClickListener {
            clickListener?.onExit()
        }
        findViewById<View>(R.id.btnCancel)!!.setOnClickListener {
            clickListener?.onCancel()
        }
        val recycler = findViewById<RecyclerView>(R.id.recycler)!!
        recycler.layoutManager = LinearLayoutManager(context)
        adapter = EntryAdapter(context)
        recycler.adapter = adapter
        // If loadStore returns null, nothing is subscribed and the title and list stay as
        // inflated. Each emission overwrites the title and passes its entries to prepend.
        FloatingBallManager.loadStore()?.subscribe {
            findViewById<TextView>(R.id.textTitle)!!.text = it.name
            adapter?.prepend(it.entryList)
        }
    }

    inner class EntryAdapter(context: Context) : AdapterPlus<Entry>(context) {

        override fun createHolder(group: ViewGroup?, viewType: Int): BaseViewHolder<Entry> {
            return EntryHolder(createView(R.layout.item_floating_store_field, group))
        }

        inner class EntryHolder(itemView: View) : BaseViewHolder<Entry>(itemView) {
            init {
                itemView.setOnClickListener {
                    // Reads itemObject when the click happens, not when the listener is set.
                    clickListener?.onEntryClick(itemObject)
                }
            }

            override fun bindData(position: Int, item: Entry) {
                itemView.findViewById<TextView>(R.id.text)!!.text = itemObject.name
            }
        }

    }

    companion object StoreCallbacks {
        interface Listener {
            fun onCancel()
            fun onExit()
            fun onEntryClick(entry: Entry)
        }
    }
}
