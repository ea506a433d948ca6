/*
 * Computes two constants once, when the class is loaded: an app id read as integer meta-data with
 * default 0, and a tag that prefixes that id.
 */
package com.bx.basewallet;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.PackageInfoUtils;

public class WalletConstants {

    public static final String qqAppId;

    public static final String qqWalletTag;

    static {
        AppMethodBeat.i(2291);
        // With the meta-data absent the default applies, giving an id of "0" and a tag of
        // "qqwallet0".
        qqAppId = "" + PackageInfoUtils.getIntMetaData(EnvironmentService.getInstance().getContext(), "QQ_APP_ID", 0);
        qqWalletTag = "qqwallet" + qqAppId;
        AppMethodBeat.o(2291);
    }

}
