package com.ixletro.app

import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

/**
 * A circle filled with one colour, as big as the view it backs.
 */
class CircleDrawable(color: Int) : ShapeDrawable(OvalShape()) {
    init {
        paint.color = color
    }
}
