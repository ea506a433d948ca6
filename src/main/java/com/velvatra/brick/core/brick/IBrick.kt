package com.velvatra.brick.core.brick

import android.content.Intent
import android.os.Bundle
import com.velvatra.brick.core.brickview.IBrickView

/**
 * 砖块接口
 *
 */
interface IBrick {

    /**
     * 返回砖块展示View
     *
     * @return IBrickView 砖块View
     */
    fun getBrickView(): IBrickView

    /**
     * 内部使用（勿调用）
     */
    fun getBundle(): Bundle?

    /**
     * 内部使用（勿调用）
     */
    fun onCreate(bundle: Bundle?)

    /**
     * 内部使用（勿调用）
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * 内部使用（勿调用）
     */
    fun onAttach()

    /**
     * 内部使用（勿调用）
     */
    fun onStart()

    /**
     * 内部使用（勿调用）
     */
    fun onResume()

    /**
     * 内部使用（勿调用）
     */
    fun onPause()

    /**
     * 内部使用（勿调用）
     */
    fun onStop()

}
