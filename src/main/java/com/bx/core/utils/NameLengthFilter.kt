package com.bx.core.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a name within [max] characters: what would go past it is cut, and the listener is told
 * whether the name is full or has room left after each edit.
 */
class NameLengthFilter(private val max: Int) : InputFilter {

    companion object {
        /** A name's length as the filter counts it, one a character. */
        @JvmStatic
        fun countNameLength(name: String?): Int = name?.length ?: 0
    }

    interface onFullListener {
        fun isFull()

        fun notFull()
    }

    private var listener: onFullListener? = null

    fun setOnFullListener(listener: onFullListener?) {
        this.listener = listener
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val room = max - (dest.length - (dend - dstart))
        return when {
            room >= end - start -> {
                listener?.notFull()
                null
            }
            room <= 0 -> {
                listener?.isFull()
                ""
            }
            else -> {
                listener?.isFull()
                source.subSequence(start, start + room)
            }
        }
    }
}
