/*
 * Registers the container's built-in bridge plugins with an H5PluginManager. attach passes each
 * plugin class to addPlugin with a null second argument. The plugins fall into three groups: those
 * from subpackages such as account, pay and video, the dialog and picker plugins of this package,
 * and those from pluginext. When the manager is null, every call is skipped and nothing is
 * registered.
 */
package com.velvatra.android.h5container.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.android.h5container.plugin.account.AccountPlugin
import com.velvatra.android.h5container.plugin.app.AppPlugin
import com.velvatra.android.h5container.plugin.audio.AudioPlugin
import com.velvatra.android.h5container.plugin.device.DevicePlugin
import com.velvatra.android.h5container.plugin.image.ImagePlugin
import com.velvatra.android.h5container.plugin.image.ImageV2Plugin
import com.velvatra.android.h5container.plugin.log.LogPlugin
import com.velvatra.android.h5container.plugin.mercury.MercuryPlugin
import com.velvatra.android.h5container.plugin.network.NetworkPlugin
import com.velvatra.android.h5container.plugin.page.AcitityDialogPlugin
import com.velvatra.android.h5container.plugin.pay.PayPlugin
import com.velvatra.android.h5container.plugin.share.SharePlugin
import com.velvatra.android.h5container.plugin.verification.VerificationPlugin
import com.velvatra.android.h5container.plugin.video.VideoPlugin
import com.velvatra.android.h5container.plugin.video.VideoV2Plugin
import com.velvatra.android.h5container.pluginext.AppUtilPlugin
import com.velvatra.android.h5container.pluginext.NavBarPlugin

/**
 * Implements H5PluginManager.PluginFactory, so a manager can call getTag and attach on it.
 */
class BasePluginFactory : H5PluginManager.PluginFactory {
    override fun getTag(): String = "h5coreBasePluginFactory"

    override fun attach(h5PluginManager: H5PluginManager?) {
        AppMethodBeat.i(5362)
        // Each plugin is passed as a class, not an instance, so this factory creates no plugin
        // objects itself.
        h5PluginManager?.addPlugin(AccountPlugin::class.java, null)
        h5PluginManager?.addPlugin(AppPlugin::class.java, null)
        h5PluginManager?.addPlugin(AudioPlugin::class.java, null)
        h5PluginManager?.addPlugin(DevicePlugin::class.java, null)
        // AddressPickerPlugin sits here among the subpackage plugins although it lives in this
        // package, and its action is ui_showAddressPicker.
        h5PluginManager?.addPlugin(AddressPickerPlugin::class.java, null)
        h5PluginManager?.addPlugin(ImagePlugin::class.java, null)
        h5PluginManager?.addPlugin(ImageV2Plugin::class.java, null)
        h5PluginManager?.addPlugin(LogPlugin::class.java, null)
        h5PluginManager?.addPlugin(MercuryPlugin::class.java, null)
        h5PluginManager?.addPlugin(NetworkPlugin::class.java, null)
        h5PluginManager?.addPlugin(PayPlugin::class.java, null)
        h5PluginManager?.addPlugin(SharePlugin::class.java, null)
        h5PluginManager?.addPlugin(VerificationPlugin::class.java, null)
        h5PluginManager?.addPlugin(VideoPlugin::class.java, null)
        h5PluginManager?.addPlugin(VideoV2Plugin::class.java, null)

        // Plugins from this package; ActionSheetPlugin and ConfirmDialogPlugin, for example,
        // subscribe in onPrepare to ui_showActionSheet and ui_showConfirm.
        h5PluginManager?.addPlugin(ActionSheetPlugin::class.java, null)
        h5PluginManager?.addPlugin(ConfirmDialogPlugin::class.java, null)
        h5PluginManager?.addPlugin(DatePickerPlugin::class.java, null)
        h5PluginManager?.addPlugin(DownloadPlugin::class.java, null)
        h5PluginManager?.addPlugin(ImageSaveToAlbumPlugin::class.java, null)
        h5PluginManager?.addPlugin(KeyBoardInputPlugin::class.java, null)
        h5PluginManager?.addPlugin(ScrollGesturePlugin::class.java, null)
        h5PluginManager?.addPlugin(UrlInterceptPlugin::class.java, null)


        // Plugins from the pluginext package, followed by the page package's AcitityDialogPlugin,
        // close the list.
        h5PluginManager?.addPlugin(AppUtilPlugin::class.java, null)
        h5PluginManager?.addPlugin(NavBarPlugin::class.java, null)
        h5PluginManager?.addPlugin(AcitityDialogPlugin::class.java, null)


        // o uses the same id as i, so new registrations go between the two calls.
        AppMethodBeat.o(5362)
    }
}
