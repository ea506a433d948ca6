package com.velvatra.android.security.securityservice;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class SecurityService implements ISecurityService {

    public ISecurityService service;

    private SecurityService() {
        AppMethodBeat.i(23);
        // Resolved through ARouter by interface type when constructed.
        service = ARouter.getInstance().navigation(ISecurityService.class);
        AppMethodBeat.o(23);
    }

    @Override
    public void init(Context context) {
    }

    public static class Inner {
        static {
            // Runs once when Inner is first initialized, creating one instance.
            AppMethodBeat.i(22);
            new SecurityService();
            AppMethodBeat.o(22);
        }
    }
}
