/*
 * Module init that starts the push service and keeps it in step with the account state. init
 * starts the service at once, then registers an account listener that starts it again on each
 * login and, on logout, unbinds and stops it. shouldInit limits all of this to the process whose
 * name equals the package name.
 */
package com.ixrovio.application.init;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.moduleinit.ModuleInit;
import com.velvatra.pushservice.PushService;

/**
 * 推送模块初始化
 */
public class PushInit extends ModuleInit {

    @Override
    public void init(Application app) {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{app}, this, false, 330, 0);
        if (apmPatchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(35591);
        // Started before the listener is added, so push runs without waiting for a login event.
        initPushService();
        // 监听登录/注销
        AccountService.getInstance().addListener(new AccountListener() {
            @Override
            public void onLogin(IAccountService accountService, LoginType loginType) {
                PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{accountService, loginType}, this, false, 329, 0);
                if (apmPatchResult.isSupported) {
                    return;
                }
                AppMethodBeat.i(35581);
                // Calls the outer helper, so each login re-runs the same PushService init as
                // startup.
                initPushService();
                AppMethodBeat.o(35581);
            }

            @Override
            public void onUpdated(IAccountService accountService) {
            }

            @Override
            public void onLogout(IAccountService accountService) {
                PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{accountService}, this, false, 329, 1);
                if (apmPatchResult.isSupported) {
                    return;
                }
                AppMethodBeat.i(35583);
                // Unbind failures are swallowed so stop() below still runs on every logout.
                try {
                    PushService.getInstance().unbind();
                } catch (Exception e) {
                }
                PushService.getInstance().stop();
                AppMethodBeat.o(35583);
            }
        });
        AppMethodBeat.o(35591);
    }

    private void initPushService() {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 330, 1);
        if (apmPatchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(35593);
        PushService.getInstance().init();
        AppMethodBeat.o(35593);
    }

    @Override
    public void preInit(Application app) {

    }

    @Override
    public boolean shouldInit(Application app, String processName) {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{app, processName}, this, false, 330, 2);
        if (apmPatchResult.isSupported) {
            return (boolean) apmPatchResult.result;
        }
        AppMethodBeat.i(35596);
        // Only a process named exactly as the package passes, so a process such as com.x:remote is
        // skipped; a null processName gives false.
        boolean equals = app.getPackageName().equals(processName);
        AppMethodBeat.o(35596);
        return equals;
    }

    @Override
    public String tag() {
        return "Push";
    }
}
