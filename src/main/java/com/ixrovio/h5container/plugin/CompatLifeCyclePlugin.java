/*
 * Ties a page's lifetime to account events. On page_init it registers itself as an AccountListener
 * and, only when the host is an XxqH5Activity, adds a JavaScriptBridge to the WebView under the
 * name "client". On page_destory it unregisters. While registered, a login reloads the WebView,
 * and logout and account updates do nothing. Listener removal happens only on page_destory, so a
 * page_init without a matching page_destory leaves the plugin registered.
 */
package com.ixrovio.h5container.plugin;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.h5container.JavaScriptBridge;
import com.ixrovio.h5container.XxqH5Activity;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

public class CompatLifeCyclePlugin extends H5SimplePlugin implements AccountListener {


    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 351, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35727);
        filter.addEvent("page_init");
        // handleEvent compares against this same spelling, so both strings must stay identical for
        // the event to match.
        filter.addEvent("page_destory");
        AppMethodBeat.o(35727);
    }


    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{context, event}, this, false, 351, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(35728);
        if (TextUtils.equals(event.action, "page_init")){
            // Registration comes before the activity check, so every page gets the login reload,
            // not only XxqH5Activity pages.
            AccountService.getInstance().addListener(this);
            if (context.getContext() instanceof XxqH5Activity) {
                context.getH5Context().getWebView().addJavascriptInterface(new JavaScriptBridge(context), "client");
            }
        } else if (TextUtils.equals(event.action, "page_destory")) {
            AccountService.getInstance().removeListener(this);
        }
        AppMethodBeat.o(35728);
    }


    @Override
    public void onLogin(IAccountService service, LoginType type) {
        if (PatchDispatcher.dispatch(new Object[]{service, type}, this, false, 351, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(35730);
        // Uses the inherited h5Context because this callback receives no bridge context of its
        // own.
        h5Context.getWebView().reload();
        AppMethodBeat.o(35730);
    }

    /**
     * Left empty: only a login causes a reload.
     */
    @Override
    public void onLogout(IAccountService service) {
    }

    @Override
    public void onUpdated(IAccountService service) {

    }

}
