package com.ixletro.app

import com.andrognito.patternlockview.PatternLockView

object PatternEncoder {
    // Each dot becomes its cell index in the 3x3 grid
    fun encodePattern(dots: List<PatternLockView.Dot>): String {
        var output = ""
        dots.forEach {
            val char = (it.row % 3 * 3) + it.column % 3
            output += char.toString()
        }
        return output
    }
}
