package com.velvatra.commonlib.utils.app

/**
 * The apps' ids at the backend, which the API config and the crash reports send.
 */
enum class AppId(val id: Int) {
    XXQ(30)
}
