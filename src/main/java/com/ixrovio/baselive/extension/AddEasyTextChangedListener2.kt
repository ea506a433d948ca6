/*
 * Empty default for the onTextChanged callback; its function type is the same as the
 * beforeTextChanged default's.
 */
package com.ixrovio.baselive.extension

/*
 * 默认的空 onTextChanged 回调
 * */
internal object AddEasyTextChangedListener2 : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(text: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
