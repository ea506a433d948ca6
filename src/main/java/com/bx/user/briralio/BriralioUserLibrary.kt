/*
 * Declares an annotated Doric library whose load hook registers nothing.
 */
package com.bx.user.briralio

import pub.doric.DoricComponent
import pub.doric.DoricLibrary
import pub.doric.DoricRegistry

@DoricComponent
class BriralioUserLibrary : DoricLibrary() {
    override fun load(registry: DoricRegistry?) {
    }
}
