package com.velvatra.dubhe

/**
 * The errors an ad load reports through [AdBaseCallback.onError].
 */
enum class AdErrorCode(val code: Int, val message: String) {
    AdSlotNull(1001, "ad slot is null"),
    AdModelEmpty(1002, "ad model is empty"),
    SplashNoCache(1003, "splash ad has no cache"),
    VideoPlayError(1004, "splash video play error"),
    RuntimeError(1005, "runtime error")
}
