/*
 * Turns touches on a floating ball into either a click callback or a drag that moves the window
 * holding the ball. The touch listener set up in init drives everything. A press records its time
 * and position and schedules a long-press check. Moves are either swallowed or, once that check
 * has fired, reposition the window. The release then decides between a click and nothing. The
 * owner must pass in the window's layout params through setLayoutParams before any drag, because
 * dragging only edits and resubmits that object.
 */
package com.ixletro.app.password.widget.float_

import android.content.Context
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixletro.app.DeviceUtils
import com.ixletro.app.password.R
import kotlin.math.abs

class FloatingBallView(context: Context) : FrameLayout(context) {
    /**
     * Only keeps the reference and does not forward it to the view's own layout params; later
     * drags write x and y into this same object.
     */
    fun setLayoutParams(params: WindowManager.LayoutParams) {
        windowParams = params
    }

    fun setClickListener(listener: BallCallbacks.ClickListener) {
        clickListener = listener
    }

    /**
     * Only idle and stateMoved are ever assigned here, and every release resets the state to idle.
     */
    private var state: Int = idle
    private var touchSlop: Float = 0f
    private var lastDownTime: Long = 0
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var pressing: Boolean = false
    /**
     * Set by the delayed check and cleared on release; while it is set, moves drag the window and
     * the release is never treated as a click.
     */
    private var longPressTriggered: Boolean = false
    private var offsetX: Int = 0
    private var offsetY: Int = 0
    private var statusBarHeight: Int = 0

    private var windowManager: WindowManager? = null
    private var windowParams: WindowManager.LayoutParams? = null

    private var ballImage: ImageView? = null

    private var clickListener: BallCallbacks.ClickListener? = null

    init {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        inflate(context, R.layout.widget_floating_ball, this)
        ballImage = findViewById(R.id.imageBall)
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop.toFloat()
        this.state = idle
        statusBarHeight = getStatusBarHeight()
        // Offset subtracted from the raw touch position when moving the window while dragging
        offsetX = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            25f,
            context.resources.displayMetrics
        ).toInt()
        // With density 2 and a 48 px status bar, offsetX is 50 px and offsetY is 98 px, so a
        // finger at raw (300, 500) puts the window at (250, 402).
        offsetY = statusBarHeight + offsetX
        ballImage?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressing = true
                    lastDownTime = System.currentTimeMillis()
                    downX = event.x
                    downY = event.y
                    // Holding the ball long enough enables dragging
                    postDelayed({
                        // A runnable left from an earlier press still runs, but the elapsed-time
                        // check against the newest lastDownTime keeps it from marking the current
                        // press too early.
                        if (isLongPressCandidate()) {
                            longPressTriggered = true
                        }
                    }, longPressDelay)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    pressing = false
                    when {
                        longPressTriggered -> {
                            longPressTriggered = false
                        }

                        // A click needs under 200 ms from press to release and a long press needs
                        // at least 200 ms, so a release cannot be both.
                        isClick(event) -> {
                            clickListener?.onBallClick(this@FloatingBallView)
                        }

                        else -> ignoreRelease()
                    }
                    state = idle
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!longPressTriggered && isStillTouch(event)) {
                        return@setOnTouchListener true
                    }
                    if (longPressTriggered && (state == idle || state == stateMoved)) {
                        // The window origin follows the raw finger position minus fixed offsets,
                        // not the point where the ball was first grabbed.
                        windowParams?.x = (event.rawX - offsetX).toInt()
                        windowParams?.y = (event.rawY - offsetY).toInt()
                        windowManager?.updateViewLayout(this, windowParams)
                        state = stateMoved
                        return@setOnTouchListener true
                    }
                    ignoreMove()
                }
            }
            true
        }
    }

    private fun getStatusBarHeight(): Int {
        return DeviceUtils.getStatusBarHeight()
    }

    private fun ignoreMove() {
    }

    private fun ignoreRelease() {
    }

    private fun isLongPressCandidate(): Boolean {
        return pressing && state == idle && (System.currentTimeMillis() - lastDownTime) >= longPressDelay
    }

    companion object BallCallbacks {
        interface ClickListener {
            fun onBallClick(view: FloatingBallView)
        }

        private const val idle = 0
        private const val stateRest = 1
        private const val statePressed = 2
        private const val stateDrag = 3
        private const val stateRelease = 4
        private const val stateMoved = 5
        private const val stateHidden = 6
        private const val minSize = 30
        private const val longPressDelay = 200L
        private const val clickDuration = 200L
        private const val autoHideDelay = 1500L
    }

    private fun isStillTouch(event: MotionEvent): Boolean {
        val dx = abs(event.x - downX)
        val dy = abs(event.y - downY)
        return dx < touchSlop && dy < touchSlop
    }

    private fun isClick(event: MotionEvent): Boolean {
        val dx = abs(event.x - downX)
        val dy = abs(event.y - downY)
        val interval = System.currentTimeMillis() - lastDownTime
        // Allows twice the slop, for example under 32 px on each axis when the slop is 16 px.
        return dx < 2 * touchSlop && dy < 2 * touchSlop && interval < clickDuration
    }
}
