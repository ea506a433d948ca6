package com.ixrovio.live

import android.content.Context
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveShareData
import com.ixrovio.live.liveroom.common.plugins.LivePluginFactory
import com.velvatra.android.h5container.core.H5PluginManager

/**
 * The live module's entry: the room's screens reach the host app through the initializer that the
 * app's LiveInit hands in; before init they do nothing.
 */
object LiveModule {

    private var initializer: ILiveInitializer? = null

    /** The room's bridge plugins go on every H5 page made from now on. */
    @JvmStatic
    fun preInit() {
        H5PluginManager.registerFactory(LivePluginFactory())
    }

    @JvmStatic
    fun init(initializer: ILiveInitializer) {
        this.initializer = initializer
    }

    /** Called when a login check finds the user logged in; the module keeps no login state. */
    @JvmStatic
    fun onLoggedIn() {
    }

    @JvmStatic
    fun openUserHomePage(uid: String?) {
        initializer?.openUserDetail(uid)
    }

    /** The same user page, as the gift and cp panels open it. */
    @JvmStatic
    fun showUserProfile(uid: String?) = openUserHomePage(uid)

    @JvmStatic
    fun openPrivateChat(info: LivePeopleInfo?) {
        initializer?.openMessage(info)
    }

    @JvmStatic
    fun showRecharge() {
        initializer?.openRecharge()
    }

    @JvmStatic
    fun showSharePanel(context: Context, shareData: LiveShareData) {
        initializer?.onShare(context, shareData)
    }

    @JvmStatic
    fun openShareDialog(context: Context, shareData: LiveShareData) = showSharePanel(context, shareData)
}
