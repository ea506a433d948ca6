/*
 * Lists the component classes this bottom container hosts, given to BaseContainer as Class objects
 * rather than instances.
 */
package com.ixrovio.live.liveroom.bottomcontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.XYZBottomPanelComponent
import com.ixrovio.live.liveroom.bottomcontainer.likebubble.XYZLikeBubbleComponent

internal class XYZBottomPanelContainer : BaseContainer() {

    /**
     * Builds a new list on each call, with the bottom panel component ahead of the like-bubble
     * animation component.
     */
    override fun components(): MutableList<Class<out BaseComponent>> = mutableListOf(
        XYZBottomPanelComponent::class.java,
        //屏幕爱心动画
        XYZLikeBubbleComponent::class.java
    )
}
