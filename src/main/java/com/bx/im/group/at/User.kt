/*
 * Turns a mentioned member into a coloured span: spannedName builds the text "@name " with this
 * object attached across it, and the other methods later read where that span sits in the edited
 * text. Equality and hashing come only from id and name, so start and end never affect them.
 */
package com.bx.im.group.at

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.bx.im.group.at.span.DataBindingSpan
import com.bx.im.group.at.span.DirtySpan
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.R
import com.velvatra.lux.utils.getColor

data class User(val id: String, val name: String) : ForegroundColorSpan(getColor(R.color.g)), DataBindingSpan, DirtySpan {
    var start: Int = 0
    var end: Int = 0

    val spannedName: Spannable
        get() {
            AppMethodBeat.i(47687);
            val spannableString = SpannableString("@$name ").run {
                // The span also covers the trailing space, so "@ab " gets a range of 0 to 4.
                setSpan(this@User, 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                this
            }
            AppMethodBeat.o(47687);
            return spannableString
        }

    val showText: String
        get() {
            AppMethodBeat.i(47688);
            val text = "$name "
            AppMethodBeat.o(47688);
            return text
        }

    init {
        AppMethodBeat.i(47692);
        AppMethodBeat.o(47692);
    }

    fun getHighlightStart(spannable: Spannable): Int {
        AppMethodBeat.i(47689);
        val start = spannable.getSpanStart(this)
        AppMethodBeat.o(47689);
        return start
    }

    fun getHighlightEnd(spannable: Spannable): Int {
        AppMethodBeat.i(47690);
        // For "@ab " placed at 0 to 4 this returns 2, the offset of the last name character.
        val end = spannable.getSpanEnd(this) - 2
        AppMethodBeat.o(47690);
        return end
    }

    override fun isDirty(text: Spannable): Boolean {
        AppMethodBeat.i(47691);
        val start = text.getSpanStart(this)
        val end = text.getSpanEnd(this)
        // A span not attached to the text reports -1 and gives false; any edit inside the range,
        // such as deleting a letter, makes it true.
        val isDirty = start >= 0 && end >= 0 && text.subSequence(start, end).toString() != "@$name "
        AppMethodBeat.o(47691);
        return isDirty
    }
}
