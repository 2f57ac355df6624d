package com.ixletro.app

object ArrayUtils {
    /**
     * Returns the index of the first item whose text equals value, or -1.
     */
    fun indexOf(array: Array<CharSequence>, value: String): Int {
        return array.indexOfFirst { it.toString() == value }
    }

    fun toList(array: IntArray): List<Int> {
        return array.toList()
    }
}
