package com.velvatra.dubhe

/**
 * A splash ad: its id, the picture shown with the material (btImgUrl), the seconds it stays on
 * screen and the time (epoch milliseconds) it expires.
 */
class SplashAdModel : BaseAdModel() {
    var adId: String? = null
    var btImgUrl: String? = null
    var showTime: Long = 0
    var expireTime: Long = 0
}
