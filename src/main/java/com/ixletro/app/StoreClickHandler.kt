/*
 * Reacts to actions in the floating store panel. Cancel removes the panel and makes the ball
 * visible again. Exit removes both the panel and the ball's window and clears
 * FloatingBallManager.floatingBall. An entry click copies the entry's value and then cancels.
 * Every removal goes through the WindowManager cached by FloatingBallManager.
 */
package com.ixletro.app

import android.content.Context
import android.view.View
import com.ixletro.app.password.widget.float_.FloatingStoreView
import com.ixletro.app.presentation.bean.store.Entry

class StoreClickHandler(context: Context, view: FloatingStoreView) : FloatingStoreView.StoreCallbacks.Listener {
    private val context = context
    private val view = view

    override fun onCancel() {
        val windowManager = FloatingBallManager.getWindowManager(context)

        windowManager?.removeView(view)

        val floatingBall = FloatingBallManager.floatingBall

        if (floatingBall != null) {
            floatingBall.setVisibility(View.VISIBLE)
        }
    }

    override fun onExit() {
        val windowManager = FloatingBallManager.getWindowManager(context)

        windowManager?.removeView(view)

        val floatingBall = FloatingBallManager.floatingBall

        if (floatingBall != null) {
            val windowManager = FloatingBallManager.obtainWindowManager(context)
            windowManager?.removeView(floatingBall)

            // Once cleared, later callers find no ball to hide or show, and the removed view is
            // not reused.
            FloatingBallManager.floatingBall = null
        }
    }

    /**
     * Copies the value, then closes the panel as onCancel does.
     */
    override fun onEntryClick(entry: Entry) {
        CommonUtils.copyToClipboard(context, entry.value)

        onCancel()
    }
}
