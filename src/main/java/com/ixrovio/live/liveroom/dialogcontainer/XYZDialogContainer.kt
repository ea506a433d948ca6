/*
 * Supplies the list of component classes this BaseContainer hosts for live-room dialogs: user
 * card, level-up, guide, top list and champion notice. components() first asks PatchDispatcher,
 * and if that reports the call as supported, its result is returned as is and the list below is
 * never built.
 */
package com.ixrovio.live.liveroom.dialogcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.dialogcontainer.championnotice.XYZChampionNoticeComponents
import com.ixrovio.live.liveroom.dialogcontainer.guide.XYZGuideComponents
import com.ixrovio.live.liveroom.dialogcontainer.levelup.XYZLevelUpComponent
import com.ixrovio.live.liveroom.dialogcontainer.toplist.XYZTopListComponent
import com.ixrovio.live.liveroom.dialogcontainer.usercard.XYZUserCardComponent
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Desc: 弹窗容器
 */
class XYZDialogContainer : BaseContainer() {

    override fun components(): List<Class<out BaseComponent>> {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3730, 0)
        if (patchResult.isSupported) {
            return patchResult.result as List<Class<out BaseComponent>>
        }
        AppMethodBeat.i(38927)
        // A new mutable list is built on each call, so no two callers share one instance.
        val mutableListOf = mutableListOf<Class<out BaseComponent>>(
            XYZUserCardComponent::class.java,
            XYZLevelUpComponent::class.java,
            XYZGuideComponents::class.java,
            XYZTopListComponent::class.java,
            XYZChampionNoticeComponents::class.java
        )
        AppMethodBeat.o(38927)
        return mutableListOf
    }
}
