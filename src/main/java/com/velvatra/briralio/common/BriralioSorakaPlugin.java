package com.velvatra.briralio.common;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * The "soraka" plugin that YPPCommonLibrary registers. Nothing in the program names a method of
 * it, so it has none.
 */
@DoricPlugin(name = "soraka")
public class BriralioSorakaPlugin extends DoricJavaPlugin {
    public BriralioSorakaPlugin(DoricContext context) {
        super(context);
    }
}
