/*
 * A process-wide holder for the floating ball overlay. It keeps the ball view, a WindowManager
 * cached for the click handlers, and the id of the store to load. loadStore returns null, not an
 * Observable, while the id is zero or negative.
 */
package com.ixletro.app

import android.content.Context
import android.view.WindowManager
import com.ixletro.app.password.widget.float_.FloatingBallView
import com.ixletro.app.presentation.bean.store.Store
import io.reactivex.Observable

object FloatingBallManager {
    private var windowManager: WindowManager? = null

    var floatingBall: FloatingBallView? = null

    private var storeId: Long = 0L

    fun setStoreId(storeId: Long) {
        this.storeId = storeId
    }

    fun getWindowManager(context: Context): WindowManager? {
        return obtainWindowManager(context)
    }

    fun loadStore(): Observable<Store>? {
        val storeId = this.storeId
    
        if (storeId <= 0) {
            return null
        }

        // The Long id is narrowed to Int for the repository call.
        return DataRepository.getInstance().getStore(storeId.toInt())
    }

    fun obtainWindowManager(context: Context): WindowManager? {
        if (windowManager == null) {
            // Cached on the first call, so later calls ignore the context they pass.
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        }

        return windowManager
    }
}
