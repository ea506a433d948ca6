package com.velvatra.briralio.common;

import com.bx.soraka.trace.core.AppMethodBeat;

import pub.doric.DoricComponent;
import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;
import pub.doric.library.DoricMobxLibrary;
import pub.doric.loader.DoricJSLoaderManager;
import pub.doric.utils.DoricUtils;

@DoricComponent
public class YPPCommonLibrary extends DoricLibrary {
    private DoricMobxLibrary mobxLibrary;

    public static boolean isDevMode;

    public YPPCommonLibrary() {
        AppMethodBeat.i(35145);
        mobxLibrary = new DoricMobxLibrary();
        // The loader manager is a shared instance, so each construction of this library adds one
        // more bundle loader to it.
        DoricJSLoaderManager.getInstance().addJSLoader(new YPPBriralioBundleLoader());
        AppMethodBeat.o(35145);
    }

    @Override
    public void load(DoricRegistry registry) {
        AppMethodBeat.i(35146);
        // Mobx is loaded into the same registry before this library's own bundle and plugins.
        mobxLibrary.load(registry);
        // JS code imports this bundle as "@briralio/yppcommon"; the asset file must be packaged with
        // the app.
        registry.registerJSBundle("@briralio/yppcommon", DoricUtils.readAssetBinFile("BriralioYppCommonBundle.js"));
        registry.registerNativePlugin(BriralioMApiPlugin.class);
        registry.registerNativePlugin(BriralioTrackerPlugin.class);
        registry.registerNativePlugin(BriralioRouterPlugin.class);
        registry.registerNativePlugin(BriralioAccountPlugin.class);
        registry.registerNativePlugin(BriralioHybridRequestPlugin.class);
        registry.registerNativePlugin(BriralioHybridBridgePlugin.class);
        registry.registerNativePlugin(BriralioEnvironmentPlugin.class);
        registry.registerNativePlugin(BriralioLocationPlugin.class);
        registry.registerNativePlugin(BriralioSorakaPlugin.class);
        // View nodes registered here become available as views in Doric JS code.
        registry.registerViewNode(BriralioGradientScrollerNode.class);
        registry.registerViewNode(BriralioSVGANode.class);
        registry.registerViewNode(BriralioScaleSlideNode.class);
        registry.registerViewNode(BriralioWebViewNode.class);
        registry.registerViewNode(BriralioJRichTextNode.class);
        registry.registerViewNode(BriralioYppQRCodeImageNode.class);
        registry.registerMonitor(new YPPBriralioMonitor());
        registry.registerNativePlugin(BriralioAlbumPlugin.class);
        registry.registerNativePlugin(BriralioUploadPlugin.class);
        registry.registerNativePlugin(BriralioBadgeManager.class);
        registry.registerNativePlugin(BriralioDownloaderPlugin.class);
        // Adds a loader to the registry's resource manager alongside its existing loaders.
        registry.getResourceManager().registerLoader(new YPPBriralioLocalLoader());
        AppMethodBeat.o(35146);
    }

}
