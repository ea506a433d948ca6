package com.ixrovio.live.liveroom.giftcontainer.rewardguide

/**
 * The room's signal that the next reward guide may show: each new instance, put into the room's
 * observable state, wakes the guide component's observer again.
 */
class NextRewardGuide
