/*
 * Empty default for the beforeTextChanged callback, matching that callback's four-argument
 * function type.
 */
package com.ixrovio.baselive.extension

/*
 * 默认的空 beforeTextChanged 回调
 * */
internal object AddEasyTextChangedListener1 : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(text: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
