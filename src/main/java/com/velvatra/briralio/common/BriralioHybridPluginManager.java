/*
 * Keeps one process-wide set of H5 plugin classes, created once through the holder class Inner and
 * filled at construction with a fixed default list. Callers can then add or remove classes through
 * addPlugin and removePlugin, which both ignore null, and read the set through getPlugins. The set
 * is a plain HashSet handed out directly, so it keeps no order, collapses duplicates, and shows
 * each caller's changes to every other user of the singleton. Nothing here creates plugin
 * instances; only the classes are stored.
 */
package com.velvatra.briralio.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Plugin;
import com.velvatra.android.h5container.plugin.ActionSheetPlugin;
import com.velvatra.android.h5container.plugin.AddressPickerPlugin;
import com.velvatra.android.h5container.plugin.ConfirmDialogPlugin;
import com.velvatra.android.h5container.plugin.DatePickerPlugin;
import com.velvatra.android.h5container.plugin.DownloadPlugin;
import com.velvatra.android.h5container.plugin.FileChoosePlugin;
import com.velvatra.android.h5container.plugin.ImageSaveToAlbumPlugin;
import com.velvatra.android.h5container.plugin.UrlInterceptPlugin;
import com.velvatra.android.h5container.plugin.account.AccountPlugin;
import com.velvatra.android.h5container.plugin.app.AppPlugin;
import com.velvatra.android.h5container.plugin.audio.AudioPlugin;
import com.velvatra.android.h5container.plugin.device.DevicePlugin;
import com.velvatra.android.h5container.plugin.image.ImagePlugin;
import com.velvatra.android.h5container.plugin.log.LogPlugin;
import com.velvatra.android.h5container.plugin.natively.NativePlugin;
import com.velvatra.android.h5container.plugin.network.NetworkPlugin;
import com.velvatra.android.h5container.plugin.pay.PayPlugin;
import com.velvatra.android.h5container.plugin.share.SharePlugin;
import com.velvatra.android.h5container.plugin.ui.UiPlugin;
import com.velvatra.android.h5container.plugin.video.VideoPlugin;
import com.velvatra.android.h5container.pluginext.AppUtilPlugin;
import com.velvatra.android.h5container.pluginext.DisplayModePlugin;
import com.velvatra.android.h5container.pluginext.NavBarPlugin;
import com.velvatra.android.h5container.pluginext.PageActionPlugin;

import java.util.HashSet;
import java.util.Set;

public class BriralioHybridPluginManager {

    /**
     * The reference is final but the contents are not, and because the field is public the set can
     * be changed directly as well as through the methods below.
     */
    public final Set<Class<? extends H5Plugin>> pluginClasses;

    /**
     * Initialization-on-demand holder: the static block runs on first access to sInstance, in
     * getInstance, and the JVM serializes class initialization, so exactly one manager is built
     * even when first calls race.
     */
    public static class Inner {
        private static final BriralioHybridPluginManager sInstance;

        static {
            AppMethodBeat.i(32194);
            sInstance = new BriralioHybridPluginManager();
            AppMethodBeat.o(32194);
        }

        private Inner() {
        }
    }

    public static BriralioHybridPluginManager getInstance() {
        AppMethodBeat.i(32199);
        BriralioHybridPluginManager mInstance = Inner.sInstance;
        AppMethodBeat.o(32199);
        return mInstance;
    }

    private BriralioHybridPluginManager() {
        AppMethodBeat.i(32197);
        pluginClasses = new HashSet<>();
        // Runs before getInstance can first return, so every caller sees the 24 default classes
        // already present.
        saveDefaultPlugin();
        AppMethodBeat.o(32197);
    }

    private void saveDefaultPlugin() {
        AppMethodBeat.i(32203);
        pluginClasses.add(UrlInterceptPlugin.class);
        pluginClasses.add(FileChoosePlugin.class);
        pluginClasses.add(DownloadPlugin.class);
        pluginClasses.add(NavBarPlugin.class);
        pluginClasses.add(PageActionPlugin.class);
        pluginClasses.add(DisplayModePlugin.class);
        pluginClasses.add(AppUtilPlugin.class);
        pluginClasses.add(ImagePlugin.class);
        pluginClasses.add(ImageSaveToAlbumPlugin.class);
        pluginClasses.add(DatePickerPlugin.class);
        pluginClasses.add(AddressPickerPlugin.class);
        pluginClasses.add(ActionSheetPlugin.class);
        pluginClasses.add(ConfirmDialogPlugin.class);
        pluginClasses.add(AccountPlugin.class);
        pluginClasses.add(AppPlugin.class);
        pluginClasses.add(AudioPlugin.class);
        pluginClasses.add(DevicePlugin.class);
        pluginClasses.add(LogPlugin.class);
        pluginClasses.add(NetworkPlugin.class);
        pluginClasses.add(SharePlugin.class);
        pluginClasses.add(UiPlugin.class);
        pluginClasses.add(NativePlugin.class);
        pluginClasses.add(PayPlugin.class);
        pluginClasses.add(VideoPlugin.class);
        AppMethodBeat.o(32203);
    }

    /**
     * Adding a class that is already present leaves the set unchanged, since a HashSet holds each
     * class once.
     */
    public void addPlugin(Class<? extends H5Plugin> pluginClass) {
        AppMethodBeat.i(32200);
        if (null != pluginClass) {
            pluginClasses.add(pluginClass);
        }
        AppMethodBeat.o(32200);
    }

    /**
     * Returns the live set, not a copy; changes made through it affect the singleton for all
     * users, and there is no locking.
     */
    public Set<Class<? extends H5Plugin>> getPlugins() {
        return pluginClasses;
    }

    /**
     * Removing an absent class does nothing, and defaults can be removed like any added class.
     */
    public void removePlugin(Class<? extends H5Plugin> pluginClass) {
        AppMethodBeat.i(32202);
        if (null != pluginClass) {
            pluginClasses.remove(pluginClass);
        }
        AppMethodBeat.o(32202);
    }
}
