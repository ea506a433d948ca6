/*
 * Empty default for the afterTextChanged callback, which receives only the Editable.
 */
package com.ixrovio.baselive.extension

import android.text.Editable

/*
 * 默认的空 afterTextChanged 回调
 * */
internal object AddEasyTextChangedListener3 : (Editable?) -> Unit {
    override fun invoke(editable: Editable?) {

    }
}
