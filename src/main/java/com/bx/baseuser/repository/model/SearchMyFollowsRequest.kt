package com.bx.baseuser.repository.model

import com.bx.core.net.BxBaseRequest

/**
 * @Description: 搜索关注列表的参数
 */
data class SearchMyFollowsRequest(
    val token: String?, val keyword: String?,
    val pageNo: String?,
    val pageSize: String = "20",
    val lat: String?, val lng: String?,
) : BxBaseRequest() {

}
