/*
 * Holds a fixed table that maps each link game type code to the View classes for a game window's
 * header, footer and optional popup. Only the shark entry gives a popup; the other entries leave
 * it null.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.base

import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.live.liveroom.gamecontainer.link.barrier.view.LiveLinkBarrierPKFooter
import com.ixrovio.live.liveroom.gamecontainer.link.barrier.view.LiveLinkBarrierPKHeader
import com.ixrovio.live.liveroom.gamecontainer.link.flag.LiveLinkFlagPKFooter
import com.ixrovio.live.liveroom.gamecontainer.link.flag.LiveLinkFlagPKHeader
import com.ixrovio.live.liveroom.gamecontainer.link.pk.LiveLinkPKFooter
import com.ixrovio.live.liveroom.gamecontainer.link.pk.LiveLinkPkHeader
import com.ixrovio.live.liveroom.gamecontainer.link.shark.LiveLinkSharkPopup
import com.ixrovio.live.liveroom.gamecontainer.link.shark.LiveLinkVideoSharkFooter
import com.ixrovio.live.liveroom.gamecontainer.link.shark.LiveLinkVideoSharkHeader
import com.ixrovio.live.liveroom.gamecontainer.link.topic.LiveLinkTopicFooter
import com.ixrovio.live.liveroom.gamecontainer.link.topic.LiveLinkTopicHeader

/**
 *直播连麦布局配置
 */
object LiveLinkDecorConfig {
    /**
     * There are five entries, kept in the order declared: PK, topic, shark, barrier PK and flag
     * PK. The list is built when the object is first used. It holds Class references, not view
     * instances.
     */
    var items: ArrayList<LiveLinkDecorConfigItem> = arrayListOf(
            //直播PK
            LiveLinkDecorConfigItem(LinkGameType.PK.linkType, LiveLinkPkHeader::class.java, LiveLinkPKFooter::class.java),
            //主题连麦
            LiveLinkDecorConfigItem(LinkGameType.TOPIC.linkType, LiveLinkTopicHeader::class.java, LiveLinkTopicFooter::class.java)
            //视频鲨鱼
           ,LiveLinkDecorConfigItem(LinkGameType.SHARK.linkType, LiveLinkVideoSharkHeader::class.java, LiveLinkVideoSharkFooter::class.java, LiveLinkSharkPopup::class.java)
           //段位PK
           ,LiveLinkDecorConfigItem(LinkGameType.BARRIER_PK.linkType, LiveLinkBarrierPKHeader::class.java, LiveLinkBarrierPKFooter::class.java)
           //小旗PK
           ,LiveLinkDecorConfigItem(LinkGameType.FLAG_PK.linkType, LiveLinkFlagPKHeader::class.java, LiveLinkFlagPKFooter::class.java)
    )
        /**
         * The private setter stops outside code from replacing the list. The ArrayList itself is
         * still mutable, so entries can still be added or removed in place.
         */
        private set
}
