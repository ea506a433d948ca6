package com.velvatra.android.deviceinfo.repository

/**
 * What the Huawei app market reports of the install that brought the app: the referrer, when the
 * market was entered, when the install finished, and the ad track id. Unset fields stay null.
 */
class OuterMarketTrackMo {
    var INDEX_REFERRER: String? = null
    var INDEX_ENTER_AG_TIME: String? = null
    var INDEX_INSTALLED_FINISH_TIME: String? = null
    var INDEX_TRACKID: String? = null
}
