package com.ixrovio.live.player

import com.ixrovio.live.pages.api.bean.res.HomeRoomInfo
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.bean.ResponseResult

/**
 * Stores the loaded room info, its first pull stream and the "whichTag" index in [repo], then calls [onLoaded].
 */
class LiveRoomInfoCallback(
    private val repo: LiveVideoRepo,
    private val onLoaded: () -> Unit,
) : XxqResultSubscriber<HomeRoomInfo>() {
    override fun onSuccess(response: ResponseResult<HomeRoomInfo>) {
        // Only the first pull URL is kept; null data or a null or empty list stores null.
        repo.setPullStream(response.data?.pullUrls?.firstOrNull())
        repo.setRoomInfo(response.data)
        val ext: Map<String, String>? = response.ext
        val whichTag = ext?.get("whichTag")
        // A non-numeric whichTag makes parseInt throw before onLoaded runs.
        repo.setTagIndex(if (whichTag != null) Integer.parseInt(whichTag) else -1)
        // onLoaded runs after the repo is filled and before the base handler.
        this.onLoaded.invoke()
        super.onSuccess(response)
    }
}
