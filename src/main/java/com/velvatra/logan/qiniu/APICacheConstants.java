/*
 * Loading this class constructs a CommonSPService with the name "apicache" and keeps no reference
 * to it.
 */
package com.velvatra.logan.qiniu;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.storage.cache.CommonSPService;

public class APICacheConstants {

    static {
        AppMethodBeat.i(1012);
        new CommonSPService("apicache");
        AppMethodBeat.o(1012);
    }

}
