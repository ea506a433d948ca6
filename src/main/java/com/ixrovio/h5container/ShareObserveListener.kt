/*
 * Callback that receives whether an H5 share succeeded and the platform name.
 */
package com.ixrovio.h5container

/**
 * App内置H5分享结果监听器
 * 为统一的监听方提供监听接口
 */
interface ShareObserveListener {

    fun onShareResult(isSuccess: Boolean, shardPlatformName: String)
}
