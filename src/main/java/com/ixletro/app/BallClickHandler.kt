/*
 * Handles a tap on the floating ball. It hides the ball and adds a FloatingStoreView as a centred
 * overlay window through the WindowManager cached in FloatingBallManager. The panel gets a
 * StoreClickHandler, which later removes the panel and either shows or removes the ball, so the
 * ball stays hidden until that handler acts.
 */
package com.ixletro.app

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ixletro.app.password.widget.float_.FloatingBallView
import com.ixletro.app.password.widget.float_.FloatingStoreView

class BallClickHandler(context: Context) : FloatingBallView.BallCallbacks.ClickListener {
    private val context = context

    override fun onBallClick(view: FloatingBallView) {
        val ball = FloatingBallManager.floatingBall

        if (ball != null) {
            // INVISIBLE keeps the ball's window attached, so StoreClickHandler.onCancel only has
            // to make it visible again.
            ball.setVisibility(View.INVISIBLE)
        }

        val container = FloatingStoreView(context)
        val storeClickListener = StoreClickHandler(context, container)

        container.clickListener = storeClickListener

        val layoutParams = WindowManager.LayoutParams()

        layoutParams.gravity = Gravity.CENTER
        // From Android 8.0 (API 26), overlay windows must use TYPE_APPLICATION_OVERLAY; older
        // versions use TYPE_PHONE.
        layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams.format = PixelFormat.RGBA_8888
        // The panel never takes key focus, and touches outside its bounds go to the windows behind
        // it.
        layoutParams.flags =
            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        container.setLayoutParams(layoutParams)

        FloatingBallManager.obtainWindowManager(context)?.addView(container, layoutParams)
    }
}
