/*
 * Doric library whose load registers the order community native plugin with the given registry. A
 * null registry skips registration.
 */
package com.bx.baseorder.briralio

import com.bx.soraka.trace.core.AppMethodBeat
import pub.doric.DoricLibrary
import pub.doric.DoricRegistry

class BriralioBXPlayLibrary : DoricLibrary() {
    override fun load(registry: DoricRegistry?) {
        AppMethodBeat.i(194)
        registry?.registerNativePlugin(BriralioOrderCommunityPlugin::class.java)
        AppMethodBeat.o(194)

    }
}
