/*
 * Turns the query parameters of a live-room entry Uri into typed fields and a prefilled LiveInfo.
 * The constructor reads each parameter and falls back to a default when it is absent. It then
 * builds LiveInfo and decodes the JSON stream list in multiLineLiveStreamVOList. It hands that
 * same list to assembleFaceLinkData, which decodes faceLinkInfo and may choose a pull URL through
 * selectPullProtocol. Both helpers read faceLinkInfo and liveInfo, so they only work once init has
 * set those fields. Each helper first asks PatchDispatcher and skips its own body when the
 * dispatch reports the call as supported.
 */
package com.ixrovio.live.liveroom.common.entity

import android.net.Uri
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LiveInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

class LiveRoomCreateParam(uri: Uri)  {

    //直播间
    var liveId: String
        private set
    var anchorUid: String
        private set
    private val pullUrl: String
    var anchorAvatar: String
        private set
    var searchWord: String
        private set
    var trackInfo: String
        private set
    var extraAwakenScheme: String
        private set
    var finishScheme: String
        private set
    var listType: Int
        private set
    var categoryId: Int
        private set
    var thirdCategoryId: Int
        private set
    var topCategoryId: Int
        private set
    var source: Int
        private set
    var localSource: Int
        private set
    var tabSubType: Int
        private set
    private var innerRefresh: Boolean
    var leaveLiveTip: String
        private set

    //用户离开直播间是否显示应弹窗
    var isWithoutAlertDialog: Boolean
        private set
    var liveRoomId: String
        private set

    val liveType: Int
    private var status: Int
    private var roomType: String
    private var pullUrls: String

    //直播间封面
    private var background: String

    //面播类型直播间信息
    private var faceLinkInfo: String

    var liveInfo: LiveInfo? = null
        private set

    private var multiLineLiveStreamVOList: String
    private var landscape: Boolean

    /**
     * Stays null when the landscape parameter is not an integer, because the failing toInt call
     * skips the assignment.
     */
    private var landscapeCode: Int? = null

    val isLandscape: Boolean
        get() = landscape

    /**
     * Decodes faceLinkInfo as a FaceAVLink and attaches it to liveInfo. For locally mixed
     * face-link rooms it also copies a pull URL chosen from the given stream list. Any exception
     * is swallowed, so AppMethodBeat.o still runs and liveInfo keeps whatever was set before the
     * failure.
     */
    private fun assembleFaceLinkData(multiLineStreams: List<PullStreamProtocol>?) {
        if (PatchDispatcher.dispatch(arrayOf(multiLineStreams), this, false, 3380, 14).isSupported) {
            return
        }
        AppMethodBeat.i(30440)
        try {
            val linkInfo: LiveInfo.FaceAVLink? = JsonUtil.fromJson(faceLinkInfo, object : TypeToken<LiveInfo.FaceAVLink>() {}.type)
            linkInfo?.let {
                liveInfo?.faceLinkEnterInfo = linkInfo
                // A pull URL is only needed when isLocalMix is set together with either
                // hasFaceLink or newFaceLink.
                if (linkInfo.isLocalMix.booleanOrFalse && (linkInfo.hasFaceLink.booleanOrFalse || linkInfo.newFaceLink.booleanOrFalse)) {
                    val pullProtocolInfo = selectPullProtocol(multiLineStreams)
                    pullProtocolInfo?.let {
                        linkInfo.pullUrl = pullProtocolInfo.pullUrl
                    }
                }
            }
        } catch (e: Exception) {
        }
        AppMethodBeat.o(30440)
    }

    /**
     * Returns the preferred stream. With the V2 player on, that is the first entry that is default
     * and uses WEBRTC. Otherwise it is the first default HDL entry, and failing that, the first
     * entry. Example: with V2 off, [RTMP default, HDL not default] has no default HDL, so RTMP at
     * index 0 is returned. A null list gives null.
     */
    private fun selectPullProtocol(protocolInfoList: List<PullStreamProtocol>?): PullStreamProtocol? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(protocolInfoList), this, false, 3380, 15)
        if (patchResult.isSupported) {
            return patchResult.result as PullStreamProtocol?
        }
        AppMethodBeat.i(30442)
        protocolInfoList?.let {
            // WEBRTC entries are considered only when the V2 player is in use; otherwise the
            // search goes straight to HDL.
            if (LiveRepository.sharedInstance.isUseV2Player) {
                var webRtcProtocol: PullStreamProtocol? = null
                for (pullProtocolInfo in protocolInfoList) {
                    if (pullProtocolInfo.default && "WEBRTC" == pullProtocolInfo.protocol) {
                        webRtcProtocol = pullProtocolInfo
                        break
                    }
                }
                webRtcProtocol?.let {
                    AppMethodBeat.o(30442)
                    return webRtcProtocol
                }
            }

            var hdlProtocol: PullStreamProtocol? = null
            for (pullProtocolInfo in protocolInfoList) {
                if (pullProtocolInfo.default && "HDL" == pullProtocolInfo.protocol) {
                    hdlProtocol = pullProtocolInfo
                    break
                }
            }
            if (hdlProtocol == null) {
                // An empty list makes this index access throw. When called from
                // assembleFaceLinkData, its catch absorbs the exception and linkInfo.pullUrl stays
                // unset.
                hdlProtocol = protocolInfoList[0]
            }
            AppMethodBeat.o(30442)
            return hdlProtocol
        }
        AppMethodBeat.o(30442)
        return null
    }



    init {
        AppMethodBeat.i(30444)
        liveId = uri.getQueryParameter("liveId") ?: ""
        anchorUid = uri.getQueryParameter("anchorUid") ?: ""
        pullUrl = uri.getQueryParameter("pullUrl") ?: ""
        anchorAvatar = uri.getQueryParameter("anchorAvatar") ?: ""
        searchWord = uri.getQueryParameter("searchWord") ?: ""
        trackInfo = uri.getQueryParameter("trackInfo") ?: ""
        extraAwakenScheme = uri.getQueryParameter("extraAwakenScheme") ?: ""
        finishScheme = uri.getQueryParameter("finishScheme") ?: ""
        // toInt throws NumberFormatException for a non-integer value, such as listType=abc. That
        // exception escapes the constructor, and the same holds for every integer parameter read
        // below.
        listType = uri.getQueryParameter("listType")?.toInt() ?: 0
        categoryId = uri.getQueryParameter("categoryId")?.toInt() ?: 0

        thirdCategoryId = uri.getQueryParameter("thirdCategoryId")?.toInt() ?: 0

        topCategoryId = uri.getQueryParameter("topCategoryId")?.toInt() ?: 0

        source = uri.getQueryParameter("source")?.toInt() ?: 0
        localSource = uri.getQueryParameter("localSource")?.toInt() ?: 0
        tabSubType = uri.getQueryParameter("tabSubType")?.toInt() ?: 0

        // Android treats an absent parameter as the default (false here), "false" or "0" as false,
        // and any other value as true.
        innerRefresh = uri.getBooleanQueryParameter("innerRefresh", false)
        leaveLiveTip = uri.getQueryParameter("leaveLiveTip") ?: ""
        isWithoutAlertDialog = uri.getBooleanQueryParameter("withoutAlertDialog", false)
        liveRoomId = uri.getQueryParameter("liveRoomId") ?: ""

        liveType = uri.getQueryParameter("liveType")?.toInt() ?: LiveType.VIDEO_LIVE.typeId
        status = uri.getQueryParameter("status")?.toInt() ?: 0
        roomType = uri.getQueryParameter("roomType") ?: "PERSONAL"
        pullUrls = uri.getQueryParameter("pullUrls") ?: ""
        background = uri.getQueryParameter("background") ?: ""
        // The literal text "null" is treated like a missing value, so faceLinkInfo=null becomes an
        // empty string.
        faceLinkInfo = uri.getQueryParameter("faceLinkInfo")?.let {
            if (it == "null") "" else it
        } ?: ""

        multiLineLiveStreamVOList = uri.getQueryParameter("multiLineLiveStreamVOList")?.let {
            if (it == "null") "" else it
        } ?: ""

        // Examples: an absent value gives code 1, so landscape is true, and "0" gives false.
        // "false" fails toInt, so the catch reads it as a boolean and gets false. "yes" also fails
        // toInt, and the boolean read then gives true.
        landscape = true
        try {
            landscapeCode = uri.getQueryParameter("landscape")?.toInt() ?: 1
            landscape = landscapeCode == null || landscapeCode != 0 || false
        } catch (e: Throwable) {
            // "landscape" may also be passed as a boolean
            landscape = uri.getBooleanQueryParameter("landscape", true)
        }

        // liveInfo must exist before the stream list is parsed, because assembleFaceLinkData
        // writes faceLinkEnterInfo into it.
        liveInfo = LiveInfo()
        liveInfo?.background = background
        liveInfo?.landscape = landscape
        liveInfo?.status = status
        try {
            val pullStreamProtocolInfoList: MutableList<PullStreamProtocol>? = JsonUtil.fromJson(multiLineLiveStreamVOList, object : TypeToken<List<PullStreamProtocol>>() {}.type)
            // A non-empty list is wrapped as the pullUrls of a single PullStreamInfo. An empty or
            // null list leaves pullStreamInfoList untouched.
            if (pullStreamProtocolInfoList != null && !pullStreamProtocolInfoList.isEmpty()) {
                liveInfo?.pullStreamInfoList = arrayListOf<PullStreamInfo>().apply {
                    add(PullStreamInfo().apply { this.pullUrls = pullStreamProtocolInfoList })
                }
            }
            // Receives the same parsed list even when it is empty or null. A JSON failure above
            // skips this call entirely, so no face-link data is attached.
            assembleFaceLinkData(pullStreamProtocolInfoList)
        } catch (e: Exception) {
        }
        liveInfo?.liveType = liveType
        liveInfo?.anchorUid = anchorUid
        liveInfo?.anchorAvatar = anchorAvatar
        liveInfo?.topCategoryId = topCategoryId

        AppMethodBeat.o(30444)
    }

}
