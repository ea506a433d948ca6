/*
 * Registers ten live-room container classes as singletons in one Koin module and exposes it for
 * loading into a Koin application.
 */
package com.ixrovio.live.liveroom

import com.ixrovio.live.liveroom.activitycontainer.XYZActivityContainer
import com.ixrovio.live.liveroom.bottomcontainer.XYZBottomPanelContainer
import com.ixrovio.live.liveroom.chatcontainer.XYZChatContainer
import com.ixrovio.live.liveroom.corecontainer.XYZCoreContainer
import com.ixrovio.live.liveroom.dialogcontainer.XYZDialogContainer
import com.ixrovio.live.liveroom.gamecontainer.XYZGameContainer
import com.ixrovio.live.liveroom.giftcontainer.XYZGiftContainer
import com.ixrovio.live.liveroom.headercontainer.XYZHeaderContainer
import com.ixrovio.live.liveroom.pendantcontainer.XYZPendantContainer
import com.ixrovio.live.liveroom.playercontainer.XYZPlayContainer
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Within one Koin context, each single gives one shared instance, created when first requested,
 * and none takes dependencies from Koin.
 */
private val xyzModule = module {
    single { XYZCoreContainer() }
    single { XYZPlayContainer() }
    single { XYZHeaderContainer() }
    single { XYZBottomPanelContainer() }
    single { XYZChatContainer() }
    single { XYZGiftContainer() }
    single { XYZActivityContainer() }
    single { XYZGameContainer() }
    single { XYZDialogContainer() }
    single { XYZPendantContainer() }
}

/**
 * Every call returns the same module object, which is built once when the top-level property
 * initializes.
 */
fun getXyzModule(): Module {
    return xyzModule
}
