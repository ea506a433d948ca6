/*
 * Callback interface reporting a list index and its optional entity on exposure.
 */
package com.ixrovio.lux.live.track

/**
 *  description : 判断曝光的改变
 */
interface ExposeListener {
    fun onExpose(index: Int, entity: Any?)
}
