/*
 * Gives subclasses an activity whose content is the recycler layout, and looks up its recycler
 * view once the base class signals that it is ready.
 */
package com.ixletro.app.password.ui

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.ixletro.app.password.R

@SuppressLint("Registered")
open class ParentRecyclerActivity : ParentActivity() {
    protected lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycler)
    }

    /**
     * This is final so subclasses cannot skip the lookup, and recyclerView stays uninitialized
     * until this runs.
     */
    final override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)
        recyclerView = findViewById(R.id.recycler)!!
    }
}
