/*
 * Asks ARouter for the IShareService provider on every call.
 */
package com.velvatra.share.share.callback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class YppShareService {
  public static IShareService getService() {
    AppMethodBeat.i(4615);
    IShareService shareService = ARouter.getInstance().navigation(IShareService.class);
    AppMethodBeat.o(4615);
    return shareService;
  }
}
