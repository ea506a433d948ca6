/*
 * Gives static access to the ITimeLineAdapterService implementation by asking ARouter to look it
 * up by interface type.
 */
package com.bx.basetimeline.timelineadapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class TimeLineAdapterService {

    public static ITimeLineAdapterService getService() {
        AppMethodBeat.i(16624);
        ITimeLineAdapterService instance = ARouter.getInstance().navigation(ITimeLineAdapterService.class);
        AppMethodBeat.o(16624);
        return instance;
    }
}
