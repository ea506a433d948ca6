/*
 * Registers this module's Doric extensions when the library loads: two native plugins and two view
 * nodes. The plugins are CommunityCommon, for vibration, and BriralioOrderBusAction, for scheme
 * navigation. The view nodes are the crop-avatar node and the BiggieAudioView audio node. The
 * @DoricComponent annotation marks the class as a Doric component, and all wiring goes through the
 * registry passed to load.
 */
package com.velvatra.android.communitydoric.briralio;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.communitydoric.briralio.plugin.BriralioCommunityCommonPlugin;
import com.velvatra.android.communitydoric.briralio.plugin.BriralioOrderBusActionPlugin;
import com.velvatra.android.communitydoric.briralio.viewnode.BriralioBiggieAudioViewNode;
import com.velvatra.android.communitydoric.briralio.viewnode.BriralioBiggieCropAvatarViewNode;

import pub.doric.DoricComponent;
import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;

@DoricComponent
public class BriralioCommunityCommonLibrary extends DoricLibrary {

    @Override
    public void load(DoricRegistry registry) {
        AppMethodBeat.i(23148);
        registry.registerNativePlugin(BriralioCommunityCommonPlugin.class);
        registry.registerNativePlugin(BriralioOrderBusActionPlugin.class);
        registry.registerViewNode(BriralioBiggieCropAvatarViewNode.class);
        registry.registerViewNode(BriralioBiggieAudioViewNode.class);
        AppMethodBeat.o(23148);
    }
}
