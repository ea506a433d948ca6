/*
 * A TextWatcher that forwards only onTextChanged to the given lambda and ignores the before and
 * after callbacks.
 */
package com.ixrovio.baselive.extension

import android.text.Editable
import android.text.TextWatcher

class EasyOnTextChangedWatcher(private val onChanged: (CharSequence?, Int, Int, Int) -> Unit) :
    TextWatcher {

    override fun afterTextChanged(editable: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = let {
        onChanged(s, start, before, count)
    }
}
