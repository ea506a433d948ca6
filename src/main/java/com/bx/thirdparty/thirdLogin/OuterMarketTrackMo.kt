package com.bx.thirdparty.thirdLogin

/**
 * The Huawei app market's install referral of this package: the columns HuaweiChannelUtil reads.
 */
class OuterMarketTrackMo {
    var INDEX_REFERRER: String? = null
    var INDEX_ENTER_AG_TIME: String? = null
    var INDEX_INSTALLED_FINISH_TIME: String? = null
    var INDEX_TRACKID: String? = null
}
