/*
 * Registers the Lux component set with Doric. load adds the script bundle, gives Lux the
 * application object if it has none, then registers thirteen view node classes and five native
 * plugin classes. Script can then create each view by the name in its node's DoricPlugin
 * annotation.
 */
package com.velvatra.briralio_lux;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.Lux;

import pub.doric.Doric;
import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;
import pub.doric.utils.DoricUtils;

public class BriralioLuxLibrary extends DoricLibrary {

    @Override
    public void load(DoricRegistry registry) {
        AppMethodBeat.i(21304);
        // The bundle bytes come from the asset file BriralioLuxBundle.js and are registered under
        // the key "@briralio/lux".
        registry.registerJSBundle("@briralio/lux", DoricUtils.readAssetBinFile("BriralioLuxBundle.js"));
        // setApplication is skipped when Lux already has the application, so loading again does not repeat
        // it.
        if (Lux.getApplication() == null) {
            Lux.setApplication(Doric.application());
        }

        // The application is handed to Lux before any node class is registered in this method.
        registry.registerViewNode(BriralioLuxToolbarNode.class);
        registry.registerViewNode(BriralioLuxOnlinePoint.class);
        registry.registerViewNode(BriralioLuxSwitchNode.class);
        registry.registerViewNode(BriralioLuxMainButtonNode.class);
        registry.registerViewNode(BriralioLuxSubButtonNode.class);
        registry.registerViewNode(BriralioLuxAvatarViewNode.class);
        registry.registerViewNode(BriralioLuxTabLayoutNode.class);
        registry.registerViewNode(BriralioLuxSearchBarNode.class);
        registry.registerViewNode(BriralioLuxInputViewNode.class);
        registry.registerViewNode(BriralioLuxNoticeCellNode.class);
        registry.registerViewNode(BriralioLuxBaseCellNode.class);
        registry.registerViewNode(BriralioLuxBannerViewNode.class);
        registry.registerViewNode(BriralioLuxIndicatorNode.class);

        registry.registerNativePlugin(BriralioLuxToastPlugin.class);
        registry.registerNativePlugin(BriralioLuxActionSheetPlugin.class);
        registry.registerNativePlugin(BriralioLuxDialogPlugin.class);
        registry.registerNativePlugin(BriralioLuxAlertDialogPlugin.class);
        registry.registerNativePlugin(BriralioLuxPickerPlugin.class);
        AppMethodBeat.o(21304);
    }
}
