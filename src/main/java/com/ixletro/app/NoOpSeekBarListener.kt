/*
 * An open base class with empty bodies for all three SeekBar callbacks, so subclasses override
 * only the ones they need.
 */
package com.ixletro.app

import android.widget.SeekBar

open class NoOpSeekBarListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
