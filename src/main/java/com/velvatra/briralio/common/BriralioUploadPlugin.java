package com.velvatra.briralio.common;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * The "upload" plugin that YPPCommonLibrary registers. Nothing in the program names a method of
 * it, so it has none.
 */
@DoricPlugin(name = "upload")
public class BriralioUploadPlugin extends DoricJavaPlugin {
    public BriralioUploadPlugin(DoricContext context) {
        super(context);
    }
}
