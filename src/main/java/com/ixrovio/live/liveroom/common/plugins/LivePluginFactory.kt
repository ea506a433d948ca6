package com.ixrovio.live.liveroom.common.plugins

import com.velvatra.android.h5container.core.H5PluginManager

/**
 * Registers the live-room bridge plugins by class, with no extra argument. A plugin added to this
 * package must also be added to this list.
 */
class LivePluginFactory : H5PluginManager.PluginFactory {

    /**
     * The name stays "xxq-fans-club" even though the factory registers more than the fan-club
     * plugins.
     */
    override fun getName() = "xxq-fans-club"
    /**
     * A null manager registers nothing.
     */
    override fun registerPlugins(manager: H5PluginManager?) {

        manager?.registerPlugin(JoinFansClubDialogPlugin::class.java, null)
        manager?.registerPlugin(RechargeFansClubPlugin::class.java, null)
        manager?.registerPlugin(ShowNobleDiamondTipPlugin::class.java, null)
        manager?.registerPlugin(H5LiveRoomInfoPlugin::class.java, null)
        manager?.registerPlugin(LocalAngleRedPackagePlugin::class.java, null)
        manager?.registerPlugin(LocalAngleNoblePlugin::class.java, null)
        manager?.registerPlugin(LocalAngleRewardPlugin::class.java, null)
        manager?.registerPlugin(ShareToBxMomentPlugin::class.java, null)
        manager?.registerPlugin(FirstRechargePayPlugin::class.java, null)
        manager?.registerPlugin(OpenInteractPanelPlugin::class.java, null)
        manager?.registerPlugin(ActivityPlayerPlugin::class.java, null)
        manager?.registerPlugin(FullScreenPlugin::class.java, null)
        manager?.registerPlugin(GiftRewardPlugin::class.java, null)
    }
}
