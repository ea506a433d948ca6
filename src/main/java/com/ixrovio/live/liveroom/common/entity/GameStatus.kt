/*
 * Keeps mutable game and linking flags for a live room and derives three computed views from them.
 * isGameVisible also reads the room type from LiveRepository.sharedInstance on every access, so
 * its value can change even when no flag does.
 */
package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.common.LiveRepository

data class GameStatus(
    var iAmPlaying: Boolean = false,
    var isRTPLinking: Boolean = false,
    var isDoodleGaming: Boolean = false,
    var isDoodleExits: Boolean = false,
    var isStrawberryGaming: Boolean = false,
    var isAdventureGaming: Boolean = false,
    var isAdventureExits: Boolean = false,
    var isFlappyBokeExits: Boolean = false,
    var isFlappyBokeNew: Boolean = false,
    var isGobanging: Boolean = false,
    var avlinkStatus: RoomAVLinkStatus? = null
) {
    /**
     * Only RTP linking, strawberry, adventure and gobang count here; the doodle and flappy boke
     * flags never make this true.
     */
    val isGaming
        get() = isRTPLinking || isStrawberryGaming || isAdventureGaming || isGobanging

    val isExited
        get() = isDoodleExits || isAdventureExits || isFlappyBokeExits

    val isGameVisible: Boolean
        get() {
            val type = LiveRepository.sharedInstance.liveTypeEnum
            // Video rooms check the game exit flags; other rooms only hide it when flappy boke is exited and new
            return if(type.isVideo){
                    // && binds tighter than ||, so doodle exited alone gives true, and so does
                    // flappy exited while not new.
                    isDoodleExits || isFlappyBokeExits && !isFlappyBokeNew
            }else{
                    !isFlappyBokeExits || !isFlappyBokeNew
            }
        }
}
