/*
 * Forwards app id and signature requests to whatever ISecurityService ARouter resolves, returning
 * 0 or a new empty array when none is found.
 */
package com.velvatra.android.security.securityservice;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class SecurityService implements ISecurityService {

    public ISecurityService service;

    private SecurityService() {
        AppMethodBeat.i(23);
        // Resolved once, when the holder class initializes; a null result sends every getter to
        // its default.
        service = ARouter.getInstance().navigation(ISecurityService.class);
        AppMethodBeat.o(23);
    }

    @Override
    public void init(Context context) {
    }

    /** The one instance, made the first time it is asked for. */
    public static SecurityService getInstance() {
        return Inner.instance;
    }

    @Override
    public long getAppId() {
        return service == null ? 0L : service.getAppId();
    }

    @Override
    public byte[] getAppSign() {
        return service == null ? new byte[0] : service.getAppSign();
    }

    @Override
    public long getZegoAppId() {
        return service == null ? 0L : service.getZegoAppId();
    }

    @Override
    public byte[] getZegoAppSign() {
        return service == null ? new byte[0] : service.getZegoAppSign();
    }

    /**
     * The JVM runs this static block once under class-initialization locking, so concurrent first
     * calls to getInstance all receive one instance.
     */
    public static class Inner {
        static SecurityService instance;

        static {
            AppMethodBeat.i(22);
            instance = new SecurityService();
            AppMethodBeat.o(22);
        }
    }
}
