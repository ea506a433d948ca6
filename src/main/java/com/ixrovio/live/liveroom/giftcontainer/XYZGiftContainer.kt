/*
 * Names the gift components that make up the room's gift container. Each comes from one of the
 * giftcontainer subpackages: the panel, effects, graffiti, custom-made gifts, highlight, guides,
 * greet and rewards.
 */
package com.ixrovio.live.liveroom.giftcontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.giftcontainer.custommade.XYZCustomizationGiftComponent
import com.ixrovio.live.liveroom.giftcontainer.effect.XYZEffectComponent
import com.ixrovio.live.liveroom.giftcontainer.gift.XYZGiftComponent
import com.ixrovio.live.liveroom.giftcontainer.graffiti.XYZGraffitiGiftComponent
import com.ixrovio.live.liveroom.giftcontainer.greet.XYZGreetComponent
import com.ixrovio.live.liveroom.giftcontainer.guide.XYZGiftSendGuideComponent
import com.ixrovio.live.liveroom.giftcontainer.highlight.XYZGiftHighLightComponent
import com.ixrovio.live.liveroom.giftcontainer.localangle.XYZLocalAngleComponent
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.XYZRewardGuideComponent
import com.ixrovio.live.liveroom.giftcontainer.singreward.XYZSingRewardComponent
import com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent

/**
 * The room's gift container (the driver injects it from the Koin module): the gift panel and its
 * effects, guides and rewards, as the package's components.
 */
class XYZGiftContainer : BaseContainer() {

    /**
     * Eleven component classes, in this order. Each call returns a new mutable list. A gift
     * component that is not in this list is not part of the container.
     */
    override fun components(): List<Class<out BaseComponent>> = mutableListOf(
        XYZGiftComponent::class.java,
        XYZEffectComponent::class.java,
        XYZGraffitiGiftComponent::class.java,
        XYZCustomizationGiftComponent::class.java,
        XYZGiftHighLightComponent::class.java,
        XYZGiftSendGuideComponent::class.java,
        XYZRewardGuideComponent::class.java,
        XYZGreetComponent::class.java,
        XYZSingRewardComponent::class.java,
        XYZSmileRewardComponent::class.java,
        XYZLocalAngleComponent::class.java
    )
}
