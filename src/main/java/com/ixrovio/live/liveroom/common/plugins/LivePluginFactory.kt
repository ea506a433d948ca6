/*
 * Registers this module's H5 plugins with the container: getTag returns a fixed tag for the
 * factory, and attach adds thirteen plugin classes to the given manager, each with null as the
 * second argument.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.velvatra.android.h5container.core.H5PluginManager

class LivePluginFactory : H5PluginManager.PluginFactory {

    override fun getTag() = "xxq-fans-club"
    /**
     * A null manager makes attach do nothing, and each plugin is added by its Class object rather
     * than as an instance.
     */
    override fun attach(manager: H5PluginManager?) {

        manager?.addPlugin(JoinFansClubDialogPlugin::class.java, null)
        manager?.addPlugin(RechargeFansClubPlugin::class.java, null)
        manager?.addPlugin(ShowNobleDiamondTipPlugin::class.java, null)
        manager?.addPlugin(H5LiveRoomInfoPlugin::class.java, null)
        manager?.addPlugin(LocalAngleRedPackagePlugin::class.java, null)
        manager?.addPlugin(LocalAngleNoblePlugin::class.java, null)
        manager?.addPlugin(LocalAngleRewardPlugin::class.java, null)
        manager?.addPlugin(ShareToBxMomentPlugin::class.java, null)
        manager?.addPlugin(FirstRechargePayPlugin::class.java, null)
        manager?.addPlugin(OpenInteractPanelPlugin::class.java, null)
        manager?.addPlugin(ActivityPlayerPlugin::class.java, null)
        manager?.addPlugin(FullScreenPlugin::class.java, null)
        manager?.addPlugin(GiftRewardPlugin::class.java, null)
    }
}
