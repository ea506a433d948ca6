/*
 * Turns an AdModel response into a banner list for callback. On success it passes the list, or an
 * empty list when the model or the list is null, and on failure it passes an empty list. callback
 * must be set before a result arrives, or the lateinit access throws.
 */
package com.velvatra.dubhe

import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber

class LoadAdModelFromServerSubscriber : ResultSubscriber<AdModel>() {

    lateinit var callback: (List<BannerAdItemModel>) -> Unit

    override fun onSuccesses(model: AdModel?) {

        super.onSuccesses(model)
        callback(model?.bannerModelList ?: emptyList())
    }

    override fun onFailure(result: ResponseResult<AdModel>?) {
        super.onFailure(result)
        callback(emptyList())
    }
}
