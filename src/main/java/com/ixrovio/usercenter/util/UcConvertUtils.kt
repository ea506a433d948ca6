/*
 * Maps response models to lists of VideoPlayerItem for a player view. A timeline entry always
 * gives a one-item list at index 0. Highlight data gives one item per clip, and each item carries
 * the owner's avatar, uid and name, the play type, the orientation and the data's own index. Both
 * methods can have their result supplied by PatchDispatcher instead.
 */
package com.ixrovio.usercenter.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.data.response.HighLightData
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 数据转换工具类
 */
object UcConvertUtils {

    /**
     * 将时间线数据转换为view数据
     */
    fun convertTimeLineToPlayerItems(ucTimeLine: UcTimeLine): java.util.ArrayList<VideoPlayerItem> {
        val patchResult = PatchDispatcher.dispatch(arrayOf(ucTimeLine), this, false, 1109, 0)
        if (patchResult.isSupported) {
            return patchResult.result as java.util.ArrayList<VideoPlayerItem>
        }
        AppMethodBeat.i(52535)

        val list = arrayListOf<VideoPlayerItem>()
        val playerItem = VideoPlayerItem()
        playerItem.playUrl = ucTimeLine.videoUrl
        playerItem.avatarUrl = ucTimeLine.userInfo?.avatar
        // A missing id, user name or title becomes an empty string. A missing userInfo makes uid
        // the text "null", because toString on a null value returns that word.
        playerItem.busId = ucTimeLine.id ?: ""
        // Without statisticsInfo, the comment, praise, reward and hasPraised fields keep the
        // values a new VideoPlayerItem has.
        ucTimeLine.statisticsInfo?.let {
            playerItem.comment = it.comment
            playerItem.hasPraised = it.hasPraised
            playerItem.praise = it.praise
            playerItem.reward = it.reward
        }
        playerItem.playType = ucTimeLine.playbackType
        playerItem.landscape = ucTimeLine.landscape
        playerItem.uid = ucTimeLine.userInfo?.uid.toString()
        playerItem.username = ucTimeLine.userInfo?.userName ?: ""
        playerItem.title = ucTimeLine.title ?: ""
        playerItem.itemIndex = 0

        list.add(playerItem)

        AppMethodBeat.o(52535)
        return list
    }

    /**
     * 高能时刻
     */
    fun convertHighLightToPlayerItems(highLightData: HighLightData): java.util.ArrayList<VideoPlayerItem> {
        val patchResult = PatchDispatcher.dispatch(arrayOf(highLightData), this, false, 1109, 1)
        if (patchResult.isSupported) {
            return patchResult.result as java.util.ArrayList<VideoPlayerItem>
        }
        AppMethodBeat.i(52536)

        val items = arrayListOf<VideoPlayerItem>()
        // A null highlightList gives an empty list, not null.
        highLightData.highlightList?.let {

            for (i in it) {
                val playerItem = VideoPlayerItem()
                playerItem.title = i.tag
                playerItem.playUrl = i.url
                playerItem.avatarUrl = highLightData.userInfo?.avatar
                playerItem.busId = i.funId
                i.statisticsInfo?.let {
                    playerItem.comment = it.comment
                    playerItem.hasPraised = it.hasPraised
                    playerItem.praise = it.praise
                    playerItem.reward = it.reward
                }
                playerItem.uid = highLightData.userInfo?.uid.toString()
                playerItem.username = highLightData.userInfo?.userName ?: ""
                playerItem.playType = highLightData.playbackType
                playerItem.landscape = highLightData.landscape
                // Every item gets the same itemIndex, taken from highLightData.index rather than
                // from its place in the loop; for example, three clips with index 2 all get 2.
                playerItem.itemIndex = highLightData.index
                items.add(playerItem)
            }

        }

        AppMethodBeat.o(52536)
        return items
    }
}
