/*
 * A TextWatcher that forwards each of its three callbacks, with their arguments unchanged, to the
 * matching lambda. The empty default objects have matching function types, so they can fill any
 * slot whose callback is not needed.
 */
package com.ixrovio.baselive.extension

import android.text.Editable
import android.text.TextWatcher

class EasyTextWatcher(
    private val afterChanged: (Editable?) -> Unit,
    private val beforeChanged: (CharSequence?, Int, Int, Int) -> Unit,
    private val onChanged: (CharSequence?, Int, Int, Int) -> Unit
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) = let { afterChanged(s) }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = let {
        beforeChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = let {
        onChanged(s, start, before, count)
    }
}
